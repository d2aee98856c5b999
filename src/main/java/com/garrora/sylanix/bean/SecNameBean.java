/*
 * Groups tags under one list held by the outer object. Each tag carries a name, a recommend flag
 * and a list of RecNameBean.NameBean entries. Every field is public and also has a getter and
 * setter.
 */
package com.garrora.sylanix.bean;

import java.util.List;

public class SecNameBean {

    public List<TagsEntity> allTagsList;

    public List<TagsEntity> getAllTagsList() {
        return allTagsList;
    }

    public void setAllTagsList(List<TagsEntity> allTagsList) {
        this.allTagsList = allTagsList;
    }

    public static class TagsEntity {

        public boolean isRecommendTag;
        public String tagsName;
        public List<RecNameBean.NameBean> nameInfoList;

        public boolean isRecommendTag() {
            return isRecommendTag;
        }

        /**
         * Named setRecommendTag rather than setIsRecommendTag, so it pairs with isRecommendTag()
         * as the accessors of one boolean property.
         */
        public void setRecommendTag(boolean RecommendTag) {
            isRecommendTag = RecommendTag;
        }

        public String getTagsName() {
            return tagsName;
        }

        public void setTagsName(String tagsName) {
            this.tagsName = tagsName;
        }

        public List<RecNameBean.NameBean> getNameInfoList() {
            return nameInfoList;
        }

        public void setNameInfoList(List<RecNameBean.NameBean> nameInfoList) {
            this.nameInfoList = nameInfoList;
        }

    }

}

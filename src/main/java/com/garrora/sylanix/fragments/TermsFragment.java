/*
 * Shows either the service terms or the privacy policy as HTML from string resources, choosing the
 * mode from the fragment arguments. Privacy mode reveals three extra text views. In the second of
 * these, each parsed link is rewritten as a ClickableSpan whose URL opens through
 * RouteConstant.callVerticleWeb when BeanUtils.hasAllowNetwork is true, and through an ACTION_VIEW
 * intent otherwise. The back button finishes the host activity.
 */
package com.garrora.sylanix.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.RouteConstant;
import com.garrora.sylanix.utils.SAStaticUtils;

public class TermsFragment extends BaseFragment {
    @BindView(R.id.terms_btn_back)
    ImageButton mBtnBack;

    @BindView(R.id.terms_tv_content)
    TextView mTvContent;
    /**
     * Static: newInstance sets it and also stores the value in the fragment arguments.
     * onCreateView reads the arguments and falls back to this field only when none are present.
     */
    static boolean isPrivacy;

    @BindView(R.id.terms_btn_title)
    TextView mTvTitle;

    @BindView(R.id.privacy_tv2)
    TextView mPrivacyPart2;
    @BindView(R.id.privacy_tv3)
    TextView mPrivacyPart3;
    @BindView(R.id.privacy_tv4)
    TextView mPrivacyPart4;

    /**
     * Writes the static field as well as the argument, so a later call changes the fallback used
     * by every instance.
     */
    public static TermsFragment newInstance(boolean _isPrivacy) {
        isPrivacy = _isPrivacy;
        TermsFragment fragment = new TermsFragment();
        Bundle args = new Bundle();
        args.putBoolean("isPrivacy", _isPrivacy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms, container, false);
        ButterKnife.bind(this, view);
        // The argument wins when present. For example, newInstance(true) stores true, and that
        // value is read even if a later newInstance(false) has reset the static field.
        boolean isPrivacy = getArguments() != null
                ? getArguments().getBoolean("isPrivacy", TermsFragment.isPrivacy) : TermsFragment.isPrivacy;
        // Looks up the same id as mTvTitle, so both refer to one view.
        TextView titleTv = (TextView) view.findViewById(R.id.terms_btn_title);
        String titleString = isPrivacy ? "用户个人信息保护政策" : "用户服务使用协议";
        titleTv.setText(titleString);

        if (isPrivacy) {
            mPrivacyPart2.setVisibility(View.VISIBLE);
            mPrivacyPart3.setVisibility(View.VISIBLE);
            mPrivacyPart4.setVisibility(View.VISIBLE);
            mTvContent.setText(Html.fromHtml(getString(R.string.app_privacy_part1)));
            // Must run after the part-2 view is made visible. It fills that view with the
            // link-rewritten text.
            setLinkClick();
            mPrivacyPart3.setText(Html.fromHtml(getString(R.string.app_privacy_part3)));
            mPrivacyPart4.setText(Html.fromHtml(getString(R.string.app_privacy_part4)));
        } else {
            mTvContent.setText(Html.fromHtml(getString(R.string.app_terms1)));
        }
        // Both orientations show the back button and title, and both wire back to finishing the
        // host activity.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            mBtnBack.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
            mBtnBack.setOnClickListener ( v -> {getActivity().finish(); SensorsDataAutoTrackHelper.trackViewOnClick(v); });
        } else {
            mBtnBack.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
            mBtnBack.setOnClickListener (v -> {getActivity().finish();SensorsDataAutoTrackHelper.trackViewOnClick(v); });
        }

        makeSAProperty();
        return view;
    }

    private void setLinkClick() {
        String text = getString(R.string.app_privacy_part2);
        Spanned spanned = Html.fromHtml(text);
        mPrivacyPart2.setText(getClickableHtml(spanned));
        // Without a LinkMovementMethod, taps are not delivered to the ClickableSpans set in
        // getClickableHtml.
        mPrivacyPart2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private CharSequence getClickableHtml(Spanned spanned) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        // Every URLSpan parsed from the HTML gets a ClickableSpan over the same range. The URLSpan
        // itself is removed.
        Object[] spans = spannableStringBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (Object span : spans) {
            int start = spannableStringBuilder.getSpanStart(span);
            int end = spannableStringBuilder.getSpanEnd(span);
            // Removing the URLSpan leaves only the custom span to handle a tap on that range.
            spannableStringBuilder.removeSpan(span);
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the span's link colour but drops the underline.
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                    // The loop variable is captured per span, so each click opens the URL of its
                    // own link.
                    String url = ((URLSpan) span).getURL();
                    if(BeanUtils.hasAllowNetwork()){
                        RouteConstant.callVerticleWeb(url);
                    }else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }


    private void makeSAProperty() {
        // The back button's analytics property is set only when BeanUtils.hasAllowNetwork is true.
        if(BeanUtils.hasAllowNetwork()){
            SAStaticUtils.makeBackProperty(mBtnBack);
        }
    }
}

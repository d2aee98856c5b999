package com.garrora.sylanix.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Limits an EditText to maxLen bytes as encoded in GB2312, where an ASCII character takes one byte
 * and a Chinese character takes two.
 */
public class WatcherText implements TextWatcher {
    private int maxLen = 0;
    private EditText editText = null;

    public WatcherText(int max, EditText view) {
        maxLen = max;
        editText = view;
    }

    public void afterTextChanged(Editable arg0) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            Editable editable = editText.getText();
            // Example: with maxLen 5, "ab中文" is 1+1+2+2 = 6 bytes, so it gets cut.
            if (editText.getText().toString().getBytes("gb2312").length > maxLen) // 判断是否超出最大长度
            {
                int selEndIndex = Selection.getSelectionEnd(editable);
                byte[] bytes = editable.toString().getBytes("gb2312");
                // With the example above, the first 5 bytes hold "ab中" plus half of "文". That lone
                // half-byte decodes to a character that does not encode back to the same bytes, so it is
                // dropped, leaving "ab中".
                byte[] subBytes = subBytes(bytes, 0, maxLen);// 截取小于等于最大长度部分

                String str = gbToString(subBytes);// 转换为String,如果截断在多字节字符中间,最后一个字符已损坏
                // The last character is dropped whenever the decoded text does not encode back to
                // the cut bytes, which means the cut split a character.
                if (!Arrays.equals(str.getBytes("gb2312"), subBytes)) // 如果最后一个字符已损坏
                {
                    String str3 = str.substring(0, str.length() - 1);// 去掉最后一个破损的字符
                    // setText calls this watcher again with the shortened text.
                    editText.setText(str3);
                } else {
                    editText.setText(str);
                }

                editable = editText.getText();
                int newLen = editable.length();
                // The cursor may have been inside the removed tail, so it is clamped to the new
                // length.
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);// 恢复旧的光标位置
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here the caller's len is always smaller than bytes.length, so arraycopy stays in bounds.
     */
    private byte[] subBytes(byte[] bytes, int lowindex, int len) {
        byte[] copybytes = new byte[len];// 新建数组,大小是目标大小
        System.arraycopy(bytes, lowindex, copybytes, 0, len);// 从原数组第lowindex开始,复制len个字节到新数组
        return copybytes;
    }

    /**
     * byte数组转换为String
     */
    private String gbToString(byte[] bytes) {
        String result = null;
        try {
            result = new String(bytes, "gb2312");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    /**
     * 包含中文
     */
    public static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");// 匹配一个汉字
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        } else {
            return false;
        }


    }

    /**
     * 判断包含字母:
     */
    public static boolean isContainLetters(String str) {
        char temp;
        String s;

        // ASCII 'A' to 'Z', then 'a' to 'z' below.
        for (int i = 65; i <= 90; i++) {
            temp = (char) i;
            s = String.valueOf(temp);
            if (str.contains(s)) {
                return true;
            }
        }

        for (int i = 97; i <= 122; i++) {
            temp = (char) i;
            s = String.valueOf(temp);
            if (str.contains(s)) {
                return true;
            }
        }

        return false;
    }
}

package cn.com.cyvonex.widget.utils;

public class StringToNum {
    /**
     * 0 for null or text that is not a number.
     */
    public static float parseToFloat(String text) {
        try {
            return Float.parseFloat(text);
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Turns millisecond durations into "0M:SS" text or whole seconds, and tests whether strings are
 * blank or parse as int. gettim and getTime use the same minute and second arithmetic. getTime
 * takes numeric text instead and falls back to "00:00" when parsing fails. No state is kept.
 */
package net.jaldanix.pegasus.utility;

public class StrTime {


    public static String gettim(int durctions) {
        StringBuilder finaltime = new StringBuilder();
        // 75000 ms gives minute 1 and second 15, so "01:15". A single "0" always precedes the
        // minute, so 720000 ms gives "012:00".
        int mintue = durctions / 1000 / 60;
        int second = (durctions - mintue * 60 * 1000) / 1000;
        if (second < 10) {
            finaltime.append("0").append(mintue).append(":0").append(second);
        } else {
            finaltime.append("0").append(mintue).append(":").append(second);
        }
        return finaltime.toString();
    }

    public static String getSecond(int durctions) {
        // Integer division truncates, so 1999 ms gives "1".
        int second = durctions / 1000;

        return String.valueOf(second);
    }

    public static String getTime(String durction) {
        String finaltime = null;
        try {
            // parseInt throws NumberFormatException for null, empty or non-integer text, which
            // ends in "00:00".
            int durctions = Integer.parseInt(durction);
            int mintue = durctions / 1000 / 60;
            int second = (durctions - mintue * 60 * 1000) / 1000;
            if (second < 10) {
                finaltime = "0" + mintue + ":" + "0" + second;
            } else {
                finaltime = "0" + mintue + ":" + second;

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            finaltime = "00:00";
        }
        return finaltime;
    }

    /**
     * 判断是否为空串	 含空格都算为空串
     *
     * @param input
     * @return
     */
    public static boolean isBlank(String input) {
        boolean result = true;
        // Only space, tab, CR and LF count as blank, and the method returns false at the first
        // other character.
        if (input == null || "".equals(input)) {
            result = true;
        } else {
            for (int i = 0; i < input.length(); i++) {
                char c = input.charAt(i);
                if (!(c == ' ' || c == '\t' || c == '\r' || c == '\n')) {
                    result = false;
                    return result;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 判断是否是一个整数
     *
     * @param number
     * @return
     */
    public static boolean isnumber(String number) {
        boolean bol = false;
        try {
            // Accepts an optional sign and decimal digits within int range. "12.5", "" or values
            // past Integer.MAX_VALUE return false, and each failure prints a stack trace.
            Integer.parseInt(number);
            bol = true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            bol = false;
        }
        return bol;
    }
}

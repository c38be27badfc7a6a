/*
 * Static validators for form input: name, mobile number, e-mail, the eight-digit business number
 * with its checksum, delivery and invoice address, password, a four-digit code and a carrier
 * barcode. Most compile a regex on each call and use find, but the patterns are anchored with ^
 * and $ (except the last address pattern), so find behaves like a whole-string match. The phone
 * check uses plain character tests instead.
 */
package com.sybenix.momapp.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java8.util.stream.RefStreams;

public class RegularExpressions {

    /**
     * 驗證姓名正規表達式
     */
    public static boolean isUserName(String name) {
        // The * quantifier accepts the empty string; the allowed characters are ASCII letters,
        // digits, the CJK unified ideograph range and the plain space.
        String pattern = "^[a-zA-Z0-9\\u4e00-\\u9fa5\\u0020]*$";

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(name);

        return m.find();
    }

    /**
     * 驗證手機號碼正規表達式
     */
    public static boolean isPhone(String phone) {
        //長度為10字元及第一位為0及第二位為9
        if (phone.length() != 10 || phone.charAt(0) != '0' || phone.charAt(1) != '9') {
            // Any string that is not exactly ten characters starting with 09 fails; the other
            // characters are not inspected.
            return false;
        }

        return true;
    }

    /**
     * 驗證電子郵件地址正規表達式
     */
    public static boolean isCheckEmail(String email) {
        String pattern = "^[a-zA-Z0-9_.]+@[a-zA-Z0-9]{2,63}\\.[a-zA-Z]{2,63}(\\.[a-zA-Z]{2,63})?$";

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(email);

        return m.find();
    }


    /**
     * 驗證統一編號正規表達式
     */
    public static boolean isCheckUnifiedBusinessNo(String number) {
        boolean bResult = false;
        // These are the weights for the eight digits; a product above 9 counts as the sum of its
        // two digits, e.g. 6*2=12 counts as 3.
        int[] multipliers = {1, 2, 1, 2, 1, 2, 4, 1};

        String pattern = "^[0-9]{8}$";

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(number);

        if (m.find() == true) {
            int intSum = 0;
            boolean presence7 = false;

            //判斷每一位
            for (int i = 0; i < 8; i++) {
                int digitSum, product;

                product = ((int) number.charAt(i) - '0') * multipliers[i];
                //分離"十"和"個"位
                digitSum = product % 10 + product / 10;
                //累計每一位加總
                intSum += digitSum;

                //是否存在7
                if (i == 6 && number.charAt(i) == '7')
                    presence7 = true;
            }

            // A 7 in the seventh position weights to 28, which counts as 10, so the rule also
            // accepts a sum one short of a multiple of ten. For 12345675 the digit sums are
            // 1,4,3,8,5,3,10,5, totalling 39; that is not divisible by 10, but 39+1=40 is, so the
            // number passes.
            if (presence7 == true) {
                bResult = ((intSum % 10 == 0) || ((intSum + 1) % 10 == 0));
            } else {
                bResult = (intSum % 10 == 0);
            }
        }

        return bResult;
    }

    /**
     * 驗證收貨及發票地址正規表達式
     */
    public static boolean isCheckAddress(String address) {
        String[] address_Patterns = {
                "^.+(區|鎮).+(路|街).+號.+號樓.+單元.+(室|戶).*$",
                "^.+(路|街).+號.+號樓.+單元.+(室|戶).*$",
                "^.+縣.+(路|街).+號.+號樓.+單元.+(室|戶).*$",
                "^.+縣.+(鎮|鄉).+(路|街).+號.+號樓.+單元.+(室|戶).*$",
                "^.+(區|鎮).+小區.+號樓.+單元.+(室|戶).*$",
                "^.+小區.+號樓.+單元.+(室|戶).*$",
                "^.+縣.+小區.+號樓.+單元.+(室|戶).*$",
                "^.+縣.+(鎮|鄉).+小區.+號樓.+單元.+(室|戶).*$",
                "^.+(路|街|裏).+號.+(室|戶).*$",
                "^.+(路|街|裏).+號.*$",
                "^.+(鎮|鄉).+村.+(組|屯).+號.*$",
                "^.+(鎮|鄉|街).+(村|屯).+(組|號).*$",
                "^.+段.+號",
        };

        // The address is accepted if any pattern finds a match, and checking stops at the first
        // match; the patterns are recompiled on each call.
        return RefStreams.of(address_Patterns)
                .anyMatch(pattern -> Pattern.compile(pattern).matcher(address).find());
    }

    /**
     * 驗證密碼正規表達式
     */
    public static boolean isCheckPassword(String password) {
        // The lookaheads reject strings of only digits or only letters, so a password needs 6 to
        // 10 ASCII letters and digits with at least one of each: abc123 passes, 123456 fails.
        String pattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,10}$";

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(password);

        return m.find();
    }

    /**
     * 驗證自動加油手機識別碼正規表達式
     */
    public static boolean isCheckSafeCode(String code) {
        // Exactly four ASCII digits, with leading zeros allowed.
        String pattern = "^[0-9]{4}$";

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(code);

        return m.find();
    }

    /**
     * 驗證手機條碼正規表達式
     */
    public static boolean isCheckCarrierBarcode(String barcode) {
        // A slash followed by exactly seven characters drawn from digits, uppercase letters, plus,
        // minus or dot, making eight characters in all.
        String pattern = "^/[0-9A-Z+\\-.]{7}$";

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(barcode);

        return m.find();
    }
}

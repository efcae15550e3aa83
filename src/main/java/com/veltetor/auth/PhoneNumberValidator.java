/*
 * Checks for an 11-digit number that starts with 1 and has 3, 4, 5, 7 or 8 as its second digit,
 * for example 13812345678. A null input returns false.
 */
package com.veltetor.auth;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberValidator {

    /**
     * 验证电话号码
     * @param s 电话号码
     * @return 如果是符合格式的电话号码则返回true
     */
    public static boolean isValidPhoneNumber(final String s ){
        if(null == s)
            return false;
        final Pattern pattern = Pattern.compile( "[1][34578]\\d{9}$" ) ;
        final Matcher mat =pattern.matcher(s) ;
        return mat.matches() ;
    }
}

/*
 * Derives birthday, age and an adult-or-minor type from an identity number when constructed. The
 * constructor takes a string map from getBirthdayAgeSex, which slices dates out of fixed positions
 * of 15- or 18-character numbers. It then parses the age and maps it to a RealnameCallback
 * constant that the getters return.
 */
package com.dramevex.gamesdk.login.controller;

import com.dramevex.gamesdk.login.callback.RealnameCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class IdNumberHelper {
    private String idNum;
    private String birthday = "";
    private int age;
    private int type;
    int year = Calendar.getInstance().get(Calendar.YEAR);

    public IdNumberHelper(String idNum) {
        this.idNum = idNum;
        Map<String, String> map = getBirthdayAgeSex(idNum);
        birthday = map.get("birthday");
        // An empty or missing age, produced for any number getBirthdayAgeSex rejects, makes
        // Integer.parseInt throw NumberFormatException here.
        age = Integer.parseInt(map.get("age"));
        // Only ages above 18 give ADULT; exactly 18 gives MINOR.
        if (age > 18) {
            type = RealnameCallback.ADULT;
        }else{
            type = RealnameCallback.MINOR;
        }

    }

    public String getBirthday() {
        return birthday;
    }

    public int getAge() {
        return age;
    }

    public int getType() {
        return type;
    }

    public Map<String, String> getBirthdayAgeSex(String id) {
        int currYear = Calendar.getInstance().get(Calendar.YEAR);
        boolean isAllDigits = true;
        char[] num = id.toCharArray();
        if (id.length() == 15) {
            // Each pass first checks the previous character, so a non-digit before the last
            // position returns an empty map. A non-digit last character instead falls to the
            // blank-value branch.
            for (int i = 0; i < num.length; i++) {
                // 判断全位位数字
                if (isAllDigits == false) {

                    return new HashMap<String, String>();
                }
                isAllDigits = Character.isDigit(num[i]);
            }
        } else if (num.length == 18) {
            // Stops one short, so the final character of an 18-character number is never tested.
            for (int i = 0; i < num.length - 1; i++) {
                // 判断全位位数字
                if (isAllDigits == false) {
                    return new HashMap<String, String>();
                }
                isAllDigits = Character.isDigit(num[i]);
            }
        }
        if (isAllDigits && id.length() == 15) {
            String birthday = "19" + id.substring(6, 8) + "-"
                    + id.substring(8, 10) + "-" + id.substring(10, 12);
            String sex = "0";
            // Sex is 1 when the last three digits form an odd number, say 123, else 0.
            if (Integer.parseInt(id.substring(id.length() - 3, id.length())) % 2 != 0) {
                sex = "1";
            }
            String age = (currYear - Integer.parseInt(("19" + id.substring(6, 8)))) + "";

            Map<String, String> map = new HashMap<String, String>();
            map.put("birthday", birthday);
            map.put("age", age);
            map.put("sex", sex);
            return map;
        } else if (isAllDigits && (id.length()) == 18) {
            String birthday = id.substring(6, 10) + "-" + id.substring(10, 12)
                    + "-" + id.substring(12, 14);
            String sex = "0";
            if (Integer.parseInt(id.substring(id.length() - 4, id.length() - 1)) % 2 != 0) {
                sex = "1";
            }
            // Age is the current year minus the year at index 6-9, ignoring month and day.
            String age = (currYear - Integer.parseInt((id.substring(6, 10)))) + "";
            Map<String, String> map = new HashMap<String, String>();
            map.put("birthday", birthday);
            map.put("age", age);
            map.put("sex", sex);

            return map;
        }else{
            String birthday = "";
            String sex = "";
            String age = "";
            Map<String, String> map = new HashMap<String, String>();
            map.put("birthday", birthday);
            map.put("age", age);
            map.put("sex", sex);
            return map;
        }
    }


}

/*
 * Checks that UserData sets is_real to 1 only for the integer 1 or the string "1", while 0, 2,
 * "2", "1.0", "true" and JSON null all give 0; the helper wraps each value in a minimal login
 * answer.
 */
package com.dramevex.gamesdk.login.bean;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class UserDataTest {

    @Test
    public void onlyTheIntegerOneMarksARealNameUser() throws Exception {
        Object[] real = {1, "1"};
        Object[] notReal = {0, 2, "2", "1.0", "true", JSONObject.NULL};
        for (Object value : real) {
            assertEquals(String.valueOf(value), 1, user(value).getIs_real());
        }
        for (Object value : notReal) {
            assertEquals(String.valueOf(value), 0, user(value).getIs_real());
        }
    }

    private static UserData user(Object isReal) throws Exception {
        return new UserData(new JSONObject().put("token", "t").put("user", new JSONObject()
                .put("uid", 1).put("account", "a").put("mobile", "m").put("is_real", isReal)));
    }
}

/*
 * Callback that receives a payment result code, one of the four constants, plus a message.
 */
package com.dramevex.gamesdk.pay.callback;

public interface PayListener {

    public static int PAY_SUCCESS = 0;
    public static int PAY_FAILD = 1;
    public static int PAY_CANCEL = 2;
    public static int PAY_UNKOWN = 3;

    void onResult(int payCode, String msg);
}

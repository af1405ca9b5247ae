/*
 * Checked exception that only passes its message to the superclass.
 */
package com.dramevex.gamesdk.exception;

/**
 * @description 描述：订单参数异常
 */
public class OrderInfoException extends Exception {
    public OrderInfoException(String message){
        super(message);
    }
}

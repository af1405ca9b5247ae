/*
 * Pairs an order with the listener that should hear its result, so PayManager can later find both
 * by the order number.
 */
package com.dramevex.gamesdk.pay;

import com.dramevex.gamesdk.pay.callback.PayListener;

public class PayBundle {

    private OrderInfo orderInfo;
    private PayListener payListener;

    public PayBundle(OrderInfo info, PayListener listener){
        orderInfo = info;
        payListener = listener;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public PayListener getPayListener() {
        return payListener;
    }

}

/*
 * Holds one purchase request from the game and turns it into the request map sent when paying.
 * Values are set through the nested Builder, copied once into an OrderInfo, and then read through
 * getters. Nothing is checked at build time; checking waits until toMap, which fails on the first
 * missing required field and leaves optional fields and age out of the map.
 */
package com.dramevex.gamesdk.pay;

import com.dramevex.gamesdk.exception.OrderInfoException;
import com.dramevex.gamesdk.utils.CharUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderInfo {

    private String orderNumber;//游戏商家订单号

    private String notifyUrl;//用来接受支付完成成功通知地址，选填

    private String products;//商品，必填

    private String payPrice;//支付价格

    private String originalPrice;//原价，选填

    private String currency;//币种，选填

    private String subject;//商品内容

    private String serverId;//游戏服务器唯一标识，必填

    private String serverName;//游戏服务名称，必填

    private String roleId;//玩家账号的唯一标识，必填

    private String roleName;//玩家账号名称，必填

    private String orderSign;//签名 必填

    private String extend;//透传字段， 必填

    private int age;//用户年龄，选填

    /**
     * Copies every builder value as it stands, so later changes to the Builder do not affect an
     * order that is already built.
     */
    private OrderInfo(Builder builder) {
        orderNumber = builder.orderNumber;
        products = builder.products;
        payPrice = builder.payPrice;
        originalPrice = builder.originalPrice;
        currency = builder.currency;
        subject = builder.subject;
        serverId = builder.serverId;
        serverName = builder.serverName;
        roleId = builder.roleId;
        roleName = builder.roleName;
        notifyUrl = builder.notifyUrl;
        orderSign = builder.orderSign;
        extend = builder.extend;
        age = builder.age;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getProducts() {
        return products;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public String getExtend() {
        return extend;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSubject() {
        return subject;
    }

    public int getAge() {
        return age;
    }

    /**
     * Required fields go through safePut in the order listed, so the first empty one aborts the
     * whole conversion; for example an empty products with a valid order number gives the message
     * "products value is null". Map keys differ from field names: orderNumber becomes
     * game_order_number and orderSign becomes pay_sign.
     */
    public Map<String, Object> toMap() throws OrderInfoException {
        Map<String, Object> map = new HashMap<String, Object>();
        safePut(map, "game_order_number", orderNumber);
        safePut(map, "products", products);
        safePut(map, "pay_price", payPrice);
        safePut(map, "subject", subject);
        safePut(map, "server_id", serverId);
        safePut(map, "server_name", serverName);
        safePut(map, "role_id", roleId);
        safePut(map, "role_name", roleName);
        safePut(map, "extend", extend);
        safePut(map, "pay_sign", orderSign);

        // The optional fields use CharUtils.safePutMap instead of safePut, so an empty notify URL,
        // original price or currency never raises OrderInfoException here.
        CharUtils.safePutMap(map, "notify_url", notifyUrl);
        CharUtils.safePutMap(map, "original_price", originalPrice);
        CharUtils.safePutMap(map, "currency", currency);
        // Age is sent only when positive; the Builder default of 0, or any negative value, leaves
        // the age key out, while age 18 is put as an Integer.
        if (age > 0){
            map.put("age", age);
        }

        return map;
    }


    /**
     * Whatever CharUtils.isEmpty treats as empty is rejected with an OrderInfoException naming the
     * key, so the caller sees which map key failed.
     */
    private void safePut(Map map, String key, String value) throws OrderInfoException {
        if (CharUtils.isEmpty(value)) {
            throw new OrderInfoException(key + " value is null");
        } else {
            map.put(key, value);
        }
    }

    /**
     * A mutable builder whose setters each return the same instance for chaining; any setter can
     * be called again to overwrite its value before build.
     */
    public static final class Builder {

        private String orderNumber;//游戏商家订单号

        private String products;//商品

        private String payPrice;//支付价格

        private String originalPrice;//原价

        private String currency;//币种

        private String subject;//商品内容

        private String serverId;//游戏服务器唯一标识

        private String serverName;//游戏服务名称

        private String roleId;//玩家账号的唯一标识

        private String roleName;//玩家账号名称

        private String notifyUrl;//用来接受支付完成成功通知地址

        private String orderSign;//签名

        private String extend;//自定义字段

        /**
         * Stays 0 unless age(int) is called, which toMap reads as no age given.
         */
        private int age;

        public Builder orderNumber(String val) {
            orderNumber = val;
            return this;
        }

        public Builder products(String val) {
            products = val;
            return this;
        }

        public Builder payPrice(String val) {
            payPrice = val;
            return this;
        }

        public Builder originalPrice(String val) {
            originalPrice = val;
            return this;
        }

        public Builder currency(String val) {
            currency = val;
            return this;
        }

        public Builder subject(String val) {
            subject = val;
            return this;
        }

        public Builder serverId(String val) {
            serverId = val;
            return this;
        }

        public Builder serverName(String val) {
            serverName = val;
            return this;
        }

        public Builder roleId(String val) {
            roleId = val;
            return this;
        }

        public Builder roleName(String val) {
            roleName = val;
            return this;
        }

        public Builder notifyUrl(String val) {
            notifyUrl = val;
            return this;
        }

        public Builder orderSign(String val) {
            orderSign = val;
            return this;
        }

        public Builder extend(String val) {
            extend = val;
            return this;
        }

        public Builder age(int val) {
            age = val;
            return this;
        }

        /**
         * Each call makes a new independent OrderInfo from the current values and does no
         * validation, so an empty order still builds and only fails later in toMap.
         */
        public OrderInfo build() {
            return new OrderInfo(this);
        }

    }
}

/*
 * Holds a response made of a requestId and a list of order entries. Each ListBean repeats the
 * fields of SpecialCarChatBean, adds two qcode strings, and owns a list of dated lines in
 * order_daliy. All classes are static nested plain holders: data goes in through setters and out
 * through getters with no checks or conversion. Unset fields stay null or 0, including the qcode
 * fields, which the sample does not show.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class SpecialCarOrderListBean {

    /**
     * requestId : 0.08988600
     * list : [{"buss_iocn_center":"预约特派","buss_name":"咖喱鸡发顺丰","order_title":"加急","order_price":"12340.00","buss_overtime":1496731162,"buss_status":3,"content":"内容","order_daliy":[]},{"buss_iocn_center":"预约特派","buss_name":"咖喱鸡发顺丰","order_title":"加急","order_price":"12340.00","buss_overtime":1496731162,"buss_status":3,"content":"内容","order_daliy":[{"time":"1480867200","desc":"大傻屌丝司阿萨德初  出境哦家西屌丝"},{"time":"1480867200","desc":"大傻屌丝司阿萨德初  出境哦家西屌丝"},{"time":"1480867200","desc":"大傻屌丝司阿萨德初  出境哦家西屌丝"},{"time":"1480867200","desc":"大傻屌丝司阿萨德初  出境哦家西屌丝"},{"time":"1480867200","desc":"大傻屌丝司阿萨德初  出境哦家西屌丝"},{"time":"1480867200","desc":"大傻屌丝司阿萨德初  出境哦家西屌丝"}]},{"buss_iocn_center":"预约特派","buss_name":"咖喱鸡发顺丰","order_title":"加急","order_price":"12340.00","buss_overtime":1496731162,"buss_status":3,"content":"内容","order_daliy":[{"time":"1480867200","desc":"大傻屌丝司阿萨德初  出境哦家西屌丝"},{"time":"1480867200","desc":"大傻屌丝司阿萨德初  出境哦家西屌丝"},{"time":"1480867200","desc":"大傻屌丝司阿萨德初  出境哦家西屌丝"},{"time":"1480867200","desc":"大傻屌丝司阿萨德初  出境哦家西屌丝"},{"time":"1480867200","desc":"大傻屌丝司阿萨德初  出境哦家西屌丝"},{"time":"1480867200","desc":"大傻屌丝司阿萨德初  出境哦家西屌丝"},{"time":"1480867200","desc":"大傻屌丝司阿萨德初  出境哦家西屌丝"},{"time":"1480867200","desc":"大傻屌丝司阿萨德初  出境哦家西屌丝"}]}]
     */

    private String requestId;
    private List<ListBean> list;

    /**
     * requestId is a string, so the sample "0.08988600" keeps its trailing zeros; parsed as a
     * double it would print as 0.089886.
     */
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Returns the stored list itself, and callers must handle both a null list and an empty one.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries can be created without an outer instance. It shares field names
     * with SpecialCarChatBean but is a separate type, so converting between the two means copying
     * each field.
     */
    public static class ListBean {
        /**
         * buss_iocn_center : 预约特派
         * buss_name : 咖喱鸡发顺丰
         * order_title : 加急
         * order_price : 12340.00
         * buss_overtime : 1496731162
         * buss_status : 3
         * content : 内容
         * order_daliy : []
         */

        private String buss_iocn_center;
        private String buss_name;
        private String order_title;
        /**
         * order_price holds text such as "12340.00", so both decimal places survive until a caller
         * parses it.
         */
        private String order_price;
        private int buss_overtime;
        private int buss_status;
        private String content;
        /**
         * qcode_title and qcode_image are absent from every sample entry and stay null unless set.
         */
        private String qcode_title;
        private String qcode_image;
        /**
         * In the sample, one entry has an empty order_daliy array while others have several items.
         * Readers should handle empty, non-empty and null lists.
         */
        private List<OrderDaliyBean> order_daliy;

        public String getBuss_iocn_center() {
            return buss_iocn_center;
        }

        public void setBuss_iocn_center(String buss_iocn_center) {
            this.buss_iocn_center = buss_iocn_center;
        }

        public String getBuss_name() {
            return buss_name;
        }

        public void setBuss_name(String buss_name) {
            this.buss_name = buss_name;
        }

        public String getOrder_title() {
            return order_title;
        }

        public void setOrder_title(String order_title) {
            this.order_title = order_title;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public int getBuss_overtime() {
            return buss_overtime;
        }

        public void setBuss_overtime(int buss_overtime) {
            this.buss_overtime = buss_overtime;
        }

        public int getBuss_status() {
            return buss_status;
        }

        public void setBuss_status(int buss_status) {
            this.buss_status = buss_status;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getQcode_title() {
            return qcode_title;
        }

        public void setQcode_title(String qcode_title) {
            this.qcode_title = qcode_title;
        }

        public String getQcode_image() {
            return qcode_image;
        }

        public void setQcode_image(String qcode_image) {
            this.qcode_image = qcode_image;
        }

        public List<OrderDaliyBean> getOrder_daliy() {
            return order_daliy;
        }

        public void setOrder_daliy(List<OrderDaliyBean> order_daliy) {
            this.order_daliy = order_daliy;
        }

        /**
         * One dated line of an entry. time is text while buss_overtime above is an int, so
         * comparing the two means parsing time first, for example Long.parseLong on the sample
         * "1480867200".
         */
        public static class OrderDaliyBean {
            /**
             * time : 1480867200
             * desc : 大傻屌丝司阿萨德初  出境哦家西屌丝
             */

            private String time;
            private String desc;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}

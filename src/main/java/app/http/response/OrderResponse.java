/*
 * Order result with an order id and one OrderDetail holding amount, freight, price, goods name and
 * picture. info starts as an empty OrderDetail, so getInfo returns an object even when nothing is
 * assigned, unless setInfo or the data puts null there.
 */
package app.http.response;

public class OrderResponse {
    private OrderDetail info = new OrderDetail();

    public OrderDetail getInfo() {
        return info;
    }

    public String getOrderId() {
        return order_id;
    }

    public void setInfo(OrderDetail info) {
        this.info = info;
    }

    private String order_id;

    public static class OrderDetail {
        public double getAmount() {
            return amount;
        }

        public double getFreight() {
            return freight;
        }

        private double amount;
        private double freight;

        public String getGoodsName() {
            return goods_name;
        }

        private String goods_name;
        private int id;

        public String getName() {
            return name;
        }

        private String name;

        public String getPic() {
            return pic;
        }

        public double getPrice() {
            return price;
        }

        private String pic;
        private double price;
        /**
         * Starts at -1 so a missing type can be told apart from a real 0; setType overwrites it.
         */
        private int type = -1;

        public void setType(int type){
            this.type=type;
        }
        public int getType(){
            return type;
        }
    }
}

/*
 * List of GoodsOrderBean entries under goodsList, starting empty so the getter returns no null
 * unless it is replaced.
 */
package app.http.response;

import com.sysarel.hzlp.http.entity.GoodsOrderBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsListData {
    private List<GoodsOrderBean> goodsList = new ArrayList<>();

    public List<GoodsOrderBean> getGoodsList() {
        return goodsList;
    }
}

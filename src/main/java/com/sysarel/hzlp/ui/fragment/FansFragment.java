/*
 * Shows the signed-in user's team: a header with an identity badge, a level label, team counts and
 * balances, plus a fan list, all filled from one RecommendRequest post. initView binds the views,
 * prepares the sort icons and the adapter, and hooks up the refresh layout. initListener wires the
 * filter, activation and two sort controls. The filter picker and the sort toggles only change the
 * filterType and teamsort fields and then call autoRefresh, whose refresh callback runs initData,
 * so every change reaches the server through that single request. Load-more is switched off, so
 * refresh is the only path that reloads the list.
 */
package com.sysarel.hzlp.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.http.ApiConfig;
import app.http.HttpData;
import app.http.request.RecommendRequest;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import app.http.response.TeamInfoResponse;
import app.screen.DeviceUtils;

import com.hjq.shape.view.ShapeTextView;
import com.sysarel.hzlp.R;
import com.sysarel.hzlp.adapter.FansAdapter;
import com.sysarel.hzlp.base.BaseFragment;
import com.sysarel.hzlp.kit.SpaceItemDecoration;
import com.sysarel.hzlp.ui.activity.FansActivateActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.Arrays;

import okhttp3.Call;

public class FansFragment extends BaseFragment {

    private TextView mFilter, mSortAchievement, mSortMoney;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecycle;

    private ImageView mNoneImage, activateBtn;
    private TextView mNoneText, direcView, agentView, allView;
    private LinearLayout mNoneLayout;

    private ShapeTextView mLevel;
    private RelativeLayout mLayout;
    private ImageView mStatus;
    private TextView mMoney, mPoint;

    private MMKV kv;

    private FansAdapter fansAdapter;

    /**
     * Level sent with the request; null means no level filter (the "全部" choice), otherwise it is
     * "0", "1", "2" or "100" as set in onFilterSelected.
     */
    private String filterType;
    /**
     * Sort code sent with the request: "0" is unsorted, "2"/"1" are achievement up/down and
     * "4"/"3" are money up/down. Each sort click flips between its own pair, and picking a filter
     * resets it to "0".
     */
    private String teamsort = "0";
    /**
     * Sort arrows shown to the right of the sort labels; initView gives each one its bounds, which
     * setCompoundDrawables needs in order to draw them.
     */
    private Drawable drawableUp, drawableDown, drawableNormal;
    private int page = 0;
    /**
     * Labels shown in the filter picker, in picker order. onFilterSelected maps the picked label,
     * not its index, to a level code, so reordering these does not change which code each label
     * sends.
     */
    private String[] filterArr = new String[]{"全部", "游客", "会员", "代理商", "店主"};

    @Override
    public boolean isBackRefresh() {
        return true;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_fans;
    }

    /**
     * Posts the current filterType and teamsort and, on success, rebuilds the whole screen from
     * the response. It runs on every refresh, including those started by autoRefresh after a
     * filter or sort change.
     */
    @Override
    public void initData() {
        RecommendRequest recommendRequest = new RecommendRequest();
        recommendRequest.setLevel(filterType);
        recommendRequest.setTeamsort(teamsort);
        EasyHttp.post(FansFragment.this).api(recommendRequest).request(new HttpCallback<HttpData<TeamInfoResponse>>(this) {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<TeamInfoResponse> data) {
                // The refresh spinner is closed before the code check, so it stops even when the
                // server reports an error.
                mSmartRefreshLayout.finishRefresh(true);
                if (data.getCode() != ApiConfig.NET_SUCCESS) {
                    ToastUtils.show(data.getMsg());
                    return;
                }
                // The nickname is written to the default MMKV store, so it persists beyond this
                // screen.
                kv.encode("nickname",data.getData().getUserInfo().getNickname());
                fansAdapter.setNewData(data.getData().getFansList());
                int status=data.getData().getUserInfo().getIdentity();

                // Identity 1 picks the alternate header background and badge; any other value,
                // including 0, uses the default pair.
                if (status == 1)
                {
                    mLayout.setBackgroundResource(R.drawable.bg_person_header_2);
                    mStatus.setImageResource(R.drawable.icon_person_vip_2);
                }
                else
                {
                    mLayout.setBackgroundResource(R.drawable.bg_person_header);
                    mStatus.setImageResource(R.drawable.icon_person_vip);
                }

                // Level codes map to labels. Any code not listed, such as 0 or 8, falls to default
                // and shows "游客", and 100 shows "会员", the same code the filter sends for that
                // label.
                switch (data.getData().getUserInfo().getLevel())
                {
                    default:
                        mLevel.setText("游客");
                        break;
                    case 1:
                        mLevel.setText("代理商");
                        break;
                    case 2:
                        mLevel.setText("店主");
                        break;
                    case 3:
                        mLevel.setText("一星店主");
                        break;
                    case 4:
                        mLevel.setText("二星店主");
                        break;
                    case 5:
                        mLevel.setText("三星店主");
                        break;
                    case 6:
                        mLevel.setText("四星店主");
                        break;
                    case 7:
                        mLevel.setText("五星店主");
                        break;
                    case 100:
                        mLevel.setText("会员");
                        break;
                }

                // The direct count is shown against its limit, so counts of 3 and 10 give "3/10".
                direcView.setText(data.getData().getUserInfo().getDirecCount() + "/" + data.getData().getUserInfo().getReclimit());
                allView.setText(data.getData().getUserInfo().getAllAgentCount() + "");
                agentView.setText(data.getData().getUserInfo().getAgentCount() + "");

                // The activation entry is shown only for activate values 1 and 2 and hidden for
                // every other value.
                if (data.getData().getUserInfo().getActivate()==1 || data.getData().getUserInfo().getActivate() == 2)
                {
                    activateBtn.setVisibility(View.VISIBLE);
                }
                else
                {
                    activateBtn.setVisibility(View.GONE);
                }
                // Both balances are turned into strings before DeviceUtils.formatNumber formats
                // them.
                mMoney.setText(DeviceUtils.formatNumber(data.getData().getUserInfo().getUsdt()+""));
                mPoint.setText(DeviceUtils.formatNumber(data.getData().getUserInfo().getPoint()+""));

                // An empty fan list brings up the none layout; a non-empty one hides it again.
                if (data.getData().getFansList().isEmpty()) {
                    mNoneLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoneLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed request closes the refresh spinner as failed, so the layout does not
                // stay in its loading state.
                mSmartRefreshLayout.finishRefresh(false);
            }
        });
    }

    @Override
    public void initListener() {
        // These views are bound in initView, so this must run after it.
        mFilter.setOnClickListener(this::onFilterClick);
        activateBtn.setOnClickListener(this::onActivateClick);
        mSortAchievement.setOnClickListener(this::onAchievementSortClick);
        mSortMoney.setOnClickListener(this::onMoneySortClick);
    }

    @Override
    public void initView(View view) {
        kv = MMKV.defaultMMKV();

        mLayout = view.findViewById(R.id.rl_cover);
        mStatus = view.findViewById(R.id.iv_status);
        mLevel = view.findViewById(R.id.tv_level);

        mMoney = view.findViewById(R.id.tv_money_num);
        mPoint = view.findViewById(R.id.tv_point_num);

        mSmartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
        mRecycle = view.findViewById(R.id.fans_recycle_view);
        mNoneLayout = view.findViewById(R.id.none_layout);
        mNoneImage = view.findViewById(R.id.none_image);
        mNoneText = view.findViewById(R.id.none_text);
        mFilter = view.findViewById(R.id.fans_filter);
        mSortAchievement = view.findViewById(R.id.fans_achievement_sort);
        mSortMoney = view.findViewById(R.id.fans_money_sort);
        activateBtn = view.findViewById(R.id.activation_button);
        direcView = view.findViewById(R.id.direc_team);
        agentView = view.findViewById(R.id.agent_team);
        allView = view.findViewById(R.id.all_team);

        // Load-more is disabled, so only pull-to-refresh and autoRefresh trigger reloads, even
        // though a load-more listener is registered below.
        mSmartRefreshLayout.setEnableLoadMore(false);
        drawableUp = getResources().getDrawable(R.drawable.icon_filter_sort_up);
        drawableDown = getResources().getDrawable(R.drawable.icon_filter_sort_down);
        drawableNormal = getResources().getDrawable(R.drawable.icon_filter_sort);
        // setCompoundDrawables draws a drawable within its own bounds, so each one is sized here
        // once to its minimum width and height rather than at every sort click.
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        drawableNormal.setBounds(0, 0, drawableNormal.getMinimumWidth(), drawableNormal.getMinimumHeight());

        // The adapter starts with no data; initData supplies the list through setNewData.
        fansAdapter = new FansAdapter(null);
        mRecycle.setAdapter(fansAdapter);
        mRecycle.addItemDecoration(new SpaceItemDecoration(12));
        // Item clicks are accepted but do nothing.
        fansAdapter.setOnItemClickListener((adapter, view1, position) -> {
        });

        mSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        mSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void onFilterClick(View view) {
        showFilterDialog();
    }

    private void onActivateClick(View view) {
        goActivity(FansActivateActivity.class);
    }

    /**
     * The first click, or any click after the other sort, selects "2" with the up arrow; the next
     * click gives "1" with the down arrow, and so on. The money label goes back to the neutral
     * arrow in plain black, while the achievement label turns bold and red, and autoRefresh then
     * reloads with the new order.
     */
    private void onAchievementSortClick(View view) {
        if ("2".equals(teamsort)) {
            teamsort = "1";
            mSortAchievement.setCompoundDrawables(null, null, drawableDown, null);
        } else {
            teamsort = "2";
            mSortAchievement.setCompoundDrawables(null, null, drawableUp, null);
        }
        mSortMoney.setCompoundDrawables(null, null, drawableNormal, null);
        mSortAchievement.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mSortMoney.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mSortAchievement.setTextColor(getResources().getColor(R.color.common_red_dc));
        mSortMoney.setTextColor(getResources().getColor(R.color.common_black_33));
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * Same toggle as the achievement sort but for money: "4" with the up arrow first, then "3"
     * with the down arrow. The achievement label is reset to the neutral arrow in plain black.
     */
    private void onMoneySortClick(View view) {
        if ("4".equals(teamsort)) {
            teamsort = "3";
            mSortMoney.setCompoundDrawables(null, null, drawableDown, null);
        } else {
            teamsort = "4";
            mSortMoney.setCompoundDrawables(null, null, drawableUp, null);
        }
        mSortAchievement.setCompoundDrawables(null, null, drawableNormal, null);
        mSortAchievement.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mSortMoney.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mSortAchievement.setTextColor(getResources().getColor(R.color.common_black_33));
        mSortMoney.setTextColor(getResources().getColor(R.color.common_red_dc));
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * Reached from pull-to-refresh and from autoRefresh; it resets page and reloads.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        page = 0;
        initData();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        initData();
    }

    /**
     * Only options1 is used, since the picker has one column. Picking "会员" sets filterType to
     * "100" and "全部" clears it to null; an empty key would match no case and leave filterType as
     * it was. The sort code goes back to "0" before autoRefresh reloads.
     */
    private void onFilterSelected(int options1, int options2, int options3, View v) {
        String key = "";
        if (filterArr.length > 0)
            key = filterArr[options1];
        switch (key) {
            case "全部":
                filterType = null;
                break;
            case "游客":
                filterType = "0";
                break;
            case "代理商":
                filterType = "1";
                break;
            case "店主":
                filterType = "2";
                break;
            case "会员":
                filterType = "100";
                break;
        }
        teamsort = "0";
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * Builds a one-column picker over filterArr; confirming routes the chosen indexes to
     * onFilterSelected.
     */
    private void showFilterDialog() {
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(getActivity(), (options1, options2, options3, v) -> {
            onFilterSelected(options1, options2, options3, v);
        });
        pickerBuilder.setCancelText("取消");
        pickerBuilder.setSubmitText("确定");
        pickerBuilder.setSubmitColor(getResources().getColor(R.color.common_black_33));
        pickerBuilder.setCancelColor(getResources().getColor(R.color.common_black_33));
        pickerBuilder.setTitleText("筛选级别");
        pickerBuilder.setDividerColor(Color.BLACK);
        pickerBuilder.setTextColorCenter(Color.BLACK);
        pickerBuilder.setContentTextSize(20);
        OptionsPickerView pickerView = pickerBuilder.build();
        pickerView.setPicker(Arrays.asList(filterArr));
        pickerView.show();
    }

}

/*
 * Shows a list of football match guessing questions and lets the user stake points on each one and
 * submit a guess. onCreateView builds the list and sends CaiQiuRequest. Matches reach the adapter
 * only after both the response and a delayed animation-time runnable have arrived, whichever comes
 * last. The adapter calls back into addAsk and setRunTime to fill each row. addAsk's buttons edit
 * the stake and the pick stored on the shared CaiQiuModel at index i, then onClick and pushSumbit
 * read those values back to confirm and post the guess.
 */
package jallerex.app.fox008.activity.games;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jallerex.app.fox008.BaseFragment;
import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.activity.MainActivity;
import jallerex.app.fox008.activity.NewsDetail;
import jallerex.app.fox008.adapter.game.CaiQiuAdapter;
import jallerex.app.fox008.ioEntity.IeyCaiQiuModel;
import jallerex.app.fox008.model.UserModel;
import jallerex.app.fox008.model.game.CaiQiuModel;
import jallerex.app.fox008.request.LotteryRequest;
import jallerex.app.fox008.request.LotteryRequestObserver;
import jallerex.app.fox008.request.games.CaiQiuPostRequest;
import jallerex.app.fox008.request.games.CaiQiuRequest;
import jallerex.app.fox008.response.LotteryResponse;
import jallerex.app.fox008.util.author;
import jallerex.app.fox008.widget.NavTop;
import jallerex.app.fox008.widget.SildingFinishLayout;
import jallerex.app.fox008.widget.dialog.RightMoreDialog;
import jallerex.app.fox008.widget.dialog.SelOtherDialogBuilder;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class CaiQiuActivity extends BaseFragment implements LotteryRequestObserver<IeyCaiQiuModel>,View.OnClickListener,SildingFinishLayout.OnSildingFinishListener,AbsListView.OnScrollListener {
    /**
     * Null until a successful response arrives; every row callback looks up its model here by the
     * adapter index i, so stakes and picks live on these objects.
     */
    ArrayList<CaiQiuModel> matchInfos;
    CaiQiuAdapter adapter;
    LayoutInflater tinflater;
    ViewGroup container;
    /**
     * Server time from the response, used as the base for each row's countdown; setRunTime needs
     * it to be set already.
     */
    Date serverDate;
    /**
     * Scratch value shared by every countdown runnable; each tick overwrites it before reading it.
     */
    long diffTime=0;
    /**
     * Seconds elapsed since the countdowns started, shared by all rows; only a runnable started
     * with isCount true advances it.
     */
    long timeCount=0;
    /**
     * Height of the blank list header and the scroll range over which the top images are shifted.
     */
    int imgHeight;
    View loading;
    /**
     * Set once the entry animation delay has passed; until then a response only stores matchInfos
     * and does not fill the adapter.
     */
    boolean canView;
    /**
     * Each map holds a top image ("img"), its scroll factor ("y") and its base top padding ("m"),
     * read by onScroll.
     */
    ArrayList<Map<String,Object>> topImgView;
    SimpleDialogBuilder sureDialog;
    SimpleDialogBuilder loadingDialog;
    ListView lv;
    UserModel userModel;
    // The rows' countdowns tick on it; the page's end stops them.
    final Handler handler = new Handler();
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tinflater = inflater;
        this.container = container;
        mainView = inflater.inflate(R.layout.caiqiu_main, container, false);
        userModel = author.getUserInfo(getMainActivity());
        // onScroll only moves the top images while the first child's top is at or below this
        // header height.
        imgHeight = LotteryApplication.getPX(100,getMainActivity());
        topImgView = new ArrayList<>();
        Map<String,Object> d1 = new HashMap<>();
        d1.put("img",mainView.findViewById(R.id.caiqiu_logo04));
        d1.put("y",0.6);
        d1.put("m",0);
        topImgView.add(d1);
        Map<String,Object> d2 = new HashMap<>();
        d2.put("img",mainView.findViewById(R.id.caiqiu_logo01));
        d2.put("y",1.3);
        d2.put("m",0);
        topImgView.add(d2);
        NavTop nv = (NavTop) mainView.findViewById(R.id.navTop);
        nv.setOnRightListener(new NavTop.OnRightListener() {
            @Override
            public void right1Click() {
                showRightMore();
            }
            @Override
            public void right2Click() {

            }
        });
        initList();
        // Uses its own Handler rather than the field, so onDestroyView does not cancel this
        // runnable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canView = true;
                // Covers the case where the response came first: the data was held back because
                // canView was false, and is pushed now.
                if(matchInfos!=null){
                    adapter.setNotices(matchInfos);
                }
            }
        },getMainActivity().getResources().getInteger(R.integer.config_mediumAnimTime));
        // Sent after initList so that adapter exists when the response callback uses it.
        CaiQiuRequest caiQiuRequest = new CaiQiuRequest();
        caiQiuRequest.setObserver(this);
        caiQiuRequest.send();
        lv = (ListView) mainView.findViewById(R.id.caiqiu_content);
        lv.setOnScrollListener(this);
        SildingFinishLayout ms = (SildingFinishLayout)mainView;
        ms.setOnSildingFinishListener(this);
        // Passes the list to the slide-to-close layout as its touch view.
        ms.setTouchView(lv);
        return mainView;
    }

    /**
     * 点击右上图显示菜单
     */
    public void showRightMore(){
        // Menu rows are icon and label pairs; their order gives the index passed to OnConfirm
        // below.
        RightMoreDialog rightMoreDialog = new RightMoreDialog(getMainActivity(),new Object[][]{{R.drawable.ticon01,"规则说明"},{R.drawable.ticon03,"兑换积分"},{R.drawable.cqh_icon01,"排行榜"}});
        rightMoreDialog.setOnConfirm(new RightMoreDialog.OnConfirm() {
            @Override
            public void OnConfirm(int value) {
                switch (value) {
                    case 0:
                        // Opens a fixed news article by id as the rules page.
                        showNews(5495);
                        break;
                    case 1:
                        MainActivity m = getMainActivity();
                        m.pushFragment(new GuessIntegralActivity(), true);
                        break;
                    case 2:
                        pushFragment(new CaiQiuRankActivity());
                        break;
                    default:
                        break;
                }
            }
        });
        rightMoreDialog.dialog.show();
    }
    private void showNews(int id) {
        NewsDetail fragment = new NewsDetail();
        Bundle bundle = new Bundle();
        // NewsDetail reads the id as a long from its arguments, so the int is widened here.
        bundle.putLong("id", id);
        fragment.setArguments(bundle);
        getMainActivity().pushFragment(fragment);

    }

    /**
     * 添加日程表列表
     */
    @Override
    public void onLotteryRequestCompleted(LotteryRequest<IeyCaiQiuModel> request, LotteryResponse<IeyCaiQiuModel> response) {
        // On success, the matches and server date are kept even if the view is not ready yet; the
        // delayed runnable in onCreateView shows them later.
        if (response.isSuccess()) {
            matchInfos = response.getResult().getMatchs();
            serverDate = response.getServerDate();
            if(canView){
                adapter.setNotices(matchInfos);
            }
        }else {
            // Only the failure state is set; matchInfos is left as it was.
            adapter.setFailure(true);
        }
    }

    /**
     * 初始化日程表列表
     */
    public void initList() {
        ListView lv = (ListView) mainView.findViewById(R.id.caiqiu_content);
        // Empty header of height imgHeight that leaves room above the first row for the top
        // images.
        LinearLayout topView = new LinearLayout(getMainActivity());
        AbsListView.LayoutParams   layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, imgHeight);
        topView.setLayoutParams(layoutParams);
        adapter = new CaiQiuAdapter(getMainActivity(), this);
        // matchInfos is normally still null here; the adapter is filled again once data arrives.
        adapter.setNotices(matchInfos);
        lv.addHeaderView(topView);
        lv.setAdapter(adapter);
    }

    /**
     * 列表调用添加竞猜项
     *
     * @param rowView
     */
    public void addAsk(final View rowView, final boolean isPanKou, final CaiQiuModel info, final int i) {
        // rowView must be a LinearLayout; each call appends one more question block to it.
        View rowDataView = tinflater.inflate(R.layout.caiqiu_row_data, container, false);
        ((LinearLayout) rowView).addView(rowDataView);
        LinearLayout support = (LinearLayout) rowDataView.findViewById(R.id.caiqiu_support);
        ((TextView) support.getChildAt(1)).setText((isPanKou ? info.getPankouCANSupport() : info.getDxqCANSupport()) + "% 支持");
        LinearLayout notsupport = (LinearLayout) rowDataView.findViewById(R.id.caiqiu_notsupport);
        ((TextView) notsupport.getChildAt(1)).setText((isPanKou ? info.getPankouNOTCANSupport() : info.getDxqNOTCANSupport()) + "% 支持");
        TextView askName = (TextView) rowDataView.findViewById(R.id.caiqiu_askname);
        askName.setText(isPanKou ? info.getYpQuestion() : info.getDxqQuestion());
        final TextView userjf = (TextView) rowDataView.findViewById(R.id.caiqiu_userjf);
        // userjf always has two lines: the first shows the user's points or the not-logged-in
        // notice, the second the stake. countSP and jj rewrite only the second line.
        if(userModel!=null)
            userjf.setText("现有："+userModel.getGrade()+"\n使用积分：100");
        else
            userjf.setText("你还没有登录\n使用积分：0");
        final TextView sptext = (TextView) rowDataView.findViewById(R.id.caiqiu_sp);
        final Button numtext = (Button) rowDataView.findViewById(R.id.caiqiu_numtext);

        /** 积分操作 */
        Button ks = (Button) rowDataView.findViewById(R.id.caiqiu_ks);
        ks.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus button: flag false with num 0 makes jj step the stake down by 100, then
                // the expected win is recomputed.
                jj(numtext, userjf, sptext,false,i,isPanKou,0);
                countSP(isPanKou,sptext,i,userjf);
            }
        });
        // Fixed stake choices; the dialog returns indexes into this array, and the largest entry
        // equals jj's 5000 limit.
        final String[] jfSel = new String[]{"100","200","500","800","1000","1500","3000","5000"};
        numtext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SelOtherDialogBuilder selOtherDialogBuilder = new SelOtherDialogBuilder(getMainActivity(),jfSel,new Integer[]{0},true);
                selOtherDialogBuilder.setTitle("使用积分");
                selOtherDialogBuilder.setOnConfirm(new SelOtherDialogBuilder.OnConfirm() {
                    @Override
                    public void OnConfirm(Integer[] value) {
                        // Each chosen index sets the stake outright through num; if several came
                        // back, the last one wins.
                        for(int v:value)
                        {
                            jj(numtext, userjf, sptext, true, i, isPanKou, Integer.parseInt(jfSel[v]));
                        }
                        countSP(isPanKou,sptext,i,userjf);
                    }
                });
                selOtherDialogBuilder.dialog.show();
            }
        });
        Button js = (Button) rowDataView.findViewById(R.id.caiqiu_js);
        js.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus button: flag true with num 0 steps the stake up by 100.
                jj(numtext, userjf, sptext,true,i,isPanKou,0);
                countSP(isPanKou,sptext,i,userjf);
            }
        });
        /** 是否支持 */
        final LinearLayout btnotsupport = (LinearLayout) rowDataView.findViewById(R.id.caiqiu_notsupport);
        final LinearLayout btsupport = (LinearLayout) rowDataView.findViewById(R.id.caiqiu_support);
        btsupport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Support and not-support record askchange as 1 or 2 on the model. onClick refuses
                // to submit until one of them has been picked.
                setChange(btsupport, btnotsupport,true,i);
                countSP(isPanKou,sptext,i,userjf);
            }
        });
        btnotsupport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setChange(btsupport, btnotsupport,false,i);
                countSP(isPanKou,sptext,i,userjf);
            }
        });
        /** 提交按钮 */
        Button submitBT = (Button) rowDataView.findViewById(R.id.caiqiu_sumbit);
        // The tag carries the row index and the question kind (1 for handicap, 2 for dxq) to
        // onClick, which is shared by every row's submit button.
        submitBT.setTag(new int[]{i, isPanKou ? 1 : 2});
        submitBT.setOnClickListener(this);
    }

    /**
     * 计算奖金
     */
    public void countSP(boolean isPanKou,TextView spView,int i,TextView countText){
        // Reads the stake jj stored on the model and multiplies it by that question's odds. For
        // example, a stake of 200 at odds 1.5 shows "预计赢：300.0", because the product is a double.
        CaiQiuModel m =  matchInfos.get(i);
        long grade = isPanKou?m.getAskGrade1():m.getAskGrade2();
        double sp = isPanKou?grade*m.getSp1():grade*m.getSp2();
        // Keeps the first line of countText and replaces the stake line.
        String[] countStr = countText.getText().toString().split("\n");
        countText.setText(countStr[0]+"\n使用积分："+grade);
        spView.setText("预计赢："+sp);
    }

    /**
     * 积分加减
     */
    public void jj(Button countBT,TextView countText, TextView sp, boolean flag ,int i,boolean isPanKou,int num) {
        // With num 0 the stake moves by one step of 100 up or down; a nonzero num replaces it. The
        // result is applied only if it is 5000 or less.
        CaiQiuModel m = matchInfos.get(i);
        long grade = isPanKou?m.getAskGrade1():m.getAskGrade2();
        long tmpGrade = grade;
        if(num==0){
            int step = 100;
            if(flag){
                tmpGrade+=step;
            }else{
                // A decrease happens only while the stake is above 100. From 100 it stays at 100,
                // and from 150 it drops to 50.
                if(tmpGrade>step)
                tmpGrade-=step;
            }
        }else{
            tmpGrade = num;
        }

        // For example, 4900 plus 100 gives 5000 and is accepted, while 5000 plus 100 gives 5100,
        // which shows the limit dialog and leaves the model and the labels unchanged.
        if(tmpGrade>5000){
            SimpleDialogBuilder maxDialog = new SimpleDialogBuilder(getMainActivity(),"提示","抱歉，每天最多使用5000积分");
            maxDialog.dialog.show();
        }else{
            grade = tmpGrade;
            countBT.setText(""+grade);
            if(isPanKou){
                // The stake is stored per question kind on the model, so the handicap and dxq
                // blocks of one match keep separate values.
                m.setAskGrade1(grade);
            }else{
                m.setAskGrade2(grade);
            }
            String[] countStr = countText.getText().toString().split("\n");
            countText.setText(countStr[0]+"\n使用积分："+grade);
        }


    }

    /**
     * 列表竞猜时间开始运行
     * @param runTime
     * @param matchTime
     * @param isCount
     */
    public void setRunTime(LinearLayout runTime,final CaiQiuModel matchTime,boolean isCount){
        final TextView runTime1 = (TextView) runTime.findViewById(R.id.caiqiu_runtim1);
        final TextView runTime2 = (TextView) runTime.findViewById(R.id.caiqiu_runtim2);
        final TextView runTime3 = (TextView) runTime.findViewById(R.id.caiqiu_runtim3);
        final TextView runTime4 = (TextView) runTime.findViewById(R.id.caiqiu_runtim4);
        final TextView runTime5 = (TextView) runTime.findViewById(R.id.caiqiu_runtim5);
        final TextView runTime6 = (TextView) runTime.findViewById(R.id.caiqiu_runtim6);
        // Milliseconds from server time to kick-off, stored on the model. serverDate must already
        // be set, so this must only run after a successful response.
        matchTime.setDiffTime(matchTime.getZcMatch().getMatchTime().getTime()-serverDate.getTime());
        // Each call posts its own runnable that reschedules itself every second until handler
        // callbacks are removed in onDestroyView.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The row started with isCount true is the only one that advances the shared
                // timeCount; the other rows read it. Without such a row, every countdown stays
                // frozen.
                if(isCount)
                timeCount+=1;
                // The countdown stops at zero when the match starts.
                diffTime =  Math.max(0, matchTime.getDiffTime()-timeCount*1000);
                long day = diffTime / (24 * 60 * 60 * 1000);
                // Days are folded into hours, so a gap of 93,784,000 ms gives day 1, hour 26,
                // minute 3 and second 4. That shows the digits 2 6 0 3 0 4.
                long hour = (diffTime % (24 * 60 * 60 * 1000) / (60 * 60 * 1000) + day * 24);
                long min = ((diffTime % (60 * 60 * 1000)) / (60 * 1000));
                long sec = (diffTime % (60 * 60 * 1000) % (60 * 1000) / 1000);

                // Each two-digit value is split across two TextViews, one character per digit.
                String hourStr = String.format("%02d", hour);
                runTime1.setText(hourStr.substring(0, 1));
                runTime2.setText(hourStr.substring(1, 2));
                String minstr = String.format("%02d", min);
                runTime3.setText(minstr.substring(0, 1));
                runTime4.setText(minstr.substring(1, 2));
                String secstr = String.format("%02d", sec);
                runTime5.setText(secstr.substring(0, 1));
                runTime6.setText(secstr.substring(1, 2));
                handler.postDelayed(this,1000);
            }
        };
        handler.postDelayed(runnable,1000);
    }

    @Override
    public void onClick(final View view) {
        int tag[] = (int[])view.getTag();
        // The tag set in addAsk selects the model and records which question is being submitted.
        final CaiQiuModel c = matchInfos.get(tag[0]);
        c.setAskNum(tag[1]);
        // askchange is 0 until setChange stores 1 or 2, so a guess without a picked side only
        // shows a warning.
        if(c.getAskchange()<1){
            SimpleDialogBuilder simpleDialogBuilder = new SimpleDialogBuilder(getMainActivity(),"","请选择能或不能",SimpleDialogBuilder.DIALOG_warn);
            simpleDialogBuilder.dialog.show();
        }else{
            // Checks the login with the server before showing the confirmation; nothing happens on
            // failure.
            author.checkLoginByServer(getMainActivity(),new author.onCheckFinish() {
                @Override
                public void onSuccess() {
                    String[] butStr = new String[]{"确定"};
                    long jf;
                    if(c.getAskNum()==1){
                        jf = c.getAskGrade1();
                    }else{
                        jf = c.getAskGrade2();
                    }
                    // Shows the stake and its product with the chosen question's odds, the same
                    // figure countSP displays.
                    String tips = "本次使用"+jf+"积分\n预计赢得"+(c.getAskNum()==1?c.getSp1():c.getSp2())*jf+"积分";
                    sureDialog = new SimpleDialogBuilder(getActivity(),"",tips,butStr);
                    sureDialog.dialog.show();
                    sureDialog.setOnDailogOnClick(new SimpleDialogBuilder.OnDailogOnClick() {
                        @Override
                        public void OnClick(int tag) {
                            // The dialog reports 1 for its only button, which is the one that
                            // triggers the submit.
                            if(tag==1)
                            {
                                pushSumbit(c);
                            }
                        }
                    });
                }

                @Override
                public void onFailure() {

                }
            },true);
        }

    }

    /**
     * 提交参加竞猜数据
     * @param c
     */
    public void pushSumbit(     CaiQiuModel c){
        CaiQiuPostRequest request = new CaiQiuPostRequest();
        // The post body is built from the model, so it carries the stake, pick and question kind
        // stored by the row buttons.
        request.setPostData(new CaiQiuPostRequest.GuessDetailDTO(c));
        // Kept in a field so that hiddenLoading can close it from the response callback.
        loadingDialog = new SimpleDialogBuilder(getMainActivity(),"","正在提交...",SimpleDialogBuilder.DIALOG_loading);
        loadingDialog.dialog.show();
        Map<String,String> caiqiu_pay = new HashMap<>();
        caiqiu_pay.put("title",c.getZcMatch().getHomeTeam().getName()+"vs"+c.getZcMatch().getGuestTeam().getName());
        caiqiu_pay.put("grade",""+request.getPostData().getPayGrade());
        caiqiu_pay.put("quest",request.getPostData().getQuestion());
        // Analytics event with the match title, the staked points and the question, all read back
        // from the post data.
        MobclickAgent.onEvent(getMainActivity(),"caiqiu_pay",caiqiu_pay);
        request.setObserver(new LotteryRequestObserver<String>() {
            @Override
            public void onLotteryRequestCompleted(LotteryRequest<String> request, LotteryResponse<String> response) {
                // The loading dialog is closed before either outcome is shown.
                hiddenLoading();
                if(response.isSuccess()){
                    SimpleDialogBuilder simpleDialogBuilder = new SimpleDialogBuilder(getMainActivity(),"","",SimpleDialogBuilder.DIALOG_warn);
                    simpleDialogBuilder.ToastTips("参与竞猜成功");
                }else{
                    // On failure the server's message is shown in a dialog.
                    SimpleDialogBuilder simpleDialogBuilder = new SimpleDialogBuilder(getMainActivity(),"",response.getMsg(),SimpleDialogBuilder.DIALOG_warn);
                    simpleDialogBuilder.dialog.show();
                }

            }
        });
        request.send();
    }

    public void hiddenLoading(){
        // Only valid after pushSumbit has created loadingDialog.
        loadingDialog.dialog.dismiss();
    }
    public void setChange(View b1,View b2,boolean isSupport,int i){
        // b1 is the support view and b2 the not-support view; the chosen one gets the highlighted
        // background and the other is reset.
        if(isSupport){
            matchInfos.get(i).setAskchange(1);
            b1.setBackgroundResource(R.drawable.caiqiu_bthot);
            b2.setBackgroundResource(R.drawable.caiqiu_bt);
        }else{
            matchInfos.get(i).setAskchange(2);
            b2.setBackgroundResource(R.drawable.caiqiu_bthot);
            b1.setBackgroundResource(R.drawable.caiqiu_bt);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every pending countdown runnable posted by setRunTime.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 侧滑完成回调关闭当前页面
     */
    @Override
    public void onSildingFinish() {
        goBack();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // Runs only while the header is the first visible item (i <= 0) and its top is within
        // imgHeight.
        if (lv.getChildCount() > 0) {
            int tops = lv.getChildAt(0).getTop();
            if(tops<=imgHeight&&i<=0)
            {
                for (Map<String,Object> img :topImgView){
                    ImageView topimg = ((ImageView) img.get("img"));
                    double v = Double.parseDouble(img.get("y").toString());
                    // Each image moves by its own factor to give a layered effect. With the header
                    // scrolled 50 px up (tops -50), the image with factor 0.6 gets top padding -30
                    // and the one with factor 1.3 gets -65.
                    int m = (int) Math.ceil(tops * v);
                    // The base padding is added back, so at tops 0 each image returns to its "m"
                    // value.
                    int pa = Integer.parseInt(img.get("m").toString());
                    topimg.setPadding(topimg.getPaddingLeft(), pa+m , topimg.getPaddingRight(), topimg.getPaddingBottom());
                }
            }
        }
    }
}

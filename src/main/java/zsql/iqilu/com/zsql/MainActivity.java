/*
 * Hosts six content fragments in one container and switches between them with tab image buttons
 * through setChoiceItem, which hides every fragment created so far and then adds or shows the
 * chosen one. A "url" extra on the launching or a later intent opens the tips fragment with that
 * address. The share button takes the visible fragment's address from getShareUrl, downloads that
 * page in MyShare, extracts a title and the first image from the HTML, stores them in the static
 * ShareInfo fields and opens the share dialog. Back must be pressed twice within two seconds to
 * finish.
 */
package zsql.iqilu.com.zsql;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab buttons; setChoiceItem gives the chosen one its "_a" drawable and clearChoice gives the
     * first five their "_b" drawable, while tips keeps whatever image it has.
     */
    private ImageView news, qlms, wybl, kds, tgb, tips, btnShare;
    private FragmentManager fManager;
    /**
     * Each fragment stays null until its tab is first chosen, which is why hideFragments and
     * getShareUrl check for null.
     */
    private FragmentNews fgNews;
    private FragmentQlms fgQlms;
    private FragmentWybl fgWybl;
    private FragmentKds fgKds;
    private FragmentTgb fgTgb;
    private FragmentTips fgTips;

    /**
     * Index last passed to setChoiceItem; getShareUrl reads it to decide which fragment's address
     * is shared.
     */
    private int choiceItem;
    private Intent intent;
    /**
     * Pushed address read by setChoiceItem case 5, so it must be assigned before setChoiceItem(5)
     * is called.
     */
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fManager = getSupportFragmentManager();
        news = findViewById(R.id.news);
        qlms = findViewById(R.id.qlms);
        wybl = findViewById(R.id.wybl);
        kds = findViewById(R.id.kds);
        tgb = findViewById(R.id.tgb);
        tips = findViewById(R.id.tips);
        btnShare = findViewById(R.id.btn_share);
        // All seven views report to onClick, which dispatches on the view id.
        news.setOnClickListener(this);
        qlms.setOnClickListener(this);
        wybl.setOnClickListener(this);
        kds.setOnClickListener(this);
        tgb.setOnClickListener(this);
        tips.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        // Runs after the views are found because setChoiceItem writes their drawables.
        init();
    }

    /** 加载推送更新内容
     */
    private void init() {
        intent = this.getIntent();
        url = intent.getStringExtra("url");
        // A missing or empty extra opens news (index 0); any non-empty address opens tips with it.
        if (TextUtils.isEmpty(url))
            setChoiceItem(0);
        else if(!TextUtils.isEmpty(url)){
            setChoiceItem(5);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news:
                setChoiceItem(0);
                break;
            case R.id.qlms:
                setChoiceItem(1);
                break;
            case R.id.wybl:
                setChoiceItem(2);
                break;
            case R.id.kds:
                setChoiceItem(3);
                break;
            case R.id.tgb:
                setChoiceItem(4);
                break;
            case R.id.tips:
                setChoiceItem(5);
                break;
            case R.id.btn_share:
                // The address is read at click time, so the current tab's page is shared; the
                // download runs off the main thread and the dialog opens in onPostExecute.
                new MyShare(this.getShareUrl()).execute();
                break;
            default:
                break;
        }
    }
    //接收从后台传来的地址
    @Override
    protected void onNewIntent(Intent intent) {
        // url is overwritten even by an empty extra, but the tab only changes when the extra is
        // non-empty.
        url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url))
            setChoiceItem(5);
    }

    /**
     * Hides every created fragment and resets the tab images, then adds the chosen fragment on
     * first use or shows it again. Any index outside 1–5 shows news, but choiceItem keeps the raw
     * value, so getShareUrl then returns "".
     */
    public void setChoiceItem(int index) {
        choiceItem = index;
        // All hide, reset and add/show steps go into one transaction; commitAllowingStateLoss lets
        // it commit without throwing even when called after the state was saved, such as from
        // onNewIntent.
        FragmentTransaction fTransaction = fManager.beginTransaction();
        hideFragments(fTransaction);
        clearChoice();
        switch (index) {
            default:
                news.setImageDrawable(getResources().getDrawable(R.drawable.zsql_xw_a));
                if (null == fgNews) {
                    fgNews = new FragmentNews();
                    fTransaction.add(R.id.content, fgNews, "fgNews");
                } else {
                    fTransaction.show(fgNews);
                }
                break;
            case 1:
                qlms.setImageDrawable(getResources().getDrawable(R.drawable.zsql_qlms_a));
                if (null == fgQlms) {
                    fgQlms = new FragmentQlms();
                    fTransaction.add(R.id.content, fgQlms, "fgQlms");
                } else {
                    fTransaction.show(fgQlms);
                }
                break;
            case 2:
                wybl.setImageDrawable(getResources().getDrawable(R.drawable.zsql_wybl_a));
                if (null == fgWybl) {
                    fgWybl = new FragmentWybl();
                    fTransaction.add(R.id.content, fgWybl);
                } else {
                    fTransaction.show(fgWybl);
                }
                break;
            case 3:
                kds.setImageDrawable(getResources().getDrawable(R.drawable.zsql_kds_a));
                if (null == fgKds) {
                    fgKds = new FragmentKds();
                    fTransaction.add(R.id.content, fgKds);
                } else {
                    fTransaction.show(fgKds);
                }
                break;
            case 4:
                tgb.setImageDrawable(getResources().getDrawable(R.drawable.zsql_tgb_a));
                if (null == fgTgb) {
                    fgTgb = new FragmentTgb();
                    fTransaction.add(R.id.content, fgTgb);
                } else {
                    fTransaction.show(fgTgb);
                }
                break;
            case 5:
                // Tips is rebuilt on every call so it loads the current url. The old instance is
                // removed, so fgTips is the only one.
                if (null != fgTips)
                    fTransaction.remove(fgTips);
                fgTips = new FragmentTips();
                fgTips.setUrl(url);
                fTransaction.add(R.id.content, fgTips);
                break;
        }
        fTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides every fragment created so far, so after the same transaction adds or shows the chosen
     * one, it is the only visible one.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (null != fgNews)
            ft.hide(fgNews);
        if (null != fgQlms)
            ft.hide(fgQlms);
        if (null != fgWybl)
            ft.hide(fgWybl);
        if (null != fgKds)
            ft.hide(fgKds);
        if (null != fgTgb)
            ft.hide(fgTgb);
        if (null != fgTips)
            ft.hide(fgTips);
    }

    public void clearChoice() {
        news.setImageDrawable(getResources().getDrawable(R.drawable.zsql_xw_b));
        qlms.setImageDrawable(getResources().getDrawable(R.drawable.zsql_qlms_b));
        wybl.setImageDrawable(getResources().getDrawable(R.drawable.zsql_wybl_b));
        kds.setImageDrawable(getResources().getDrawable(R.drawable.zsql_kds_b));
        tgb.setImageDrawable(getResources().getDrawable(R.drawable.zsql_tgb_b));
    }
    //分享
    private void showShare(ShareInfo shareInfo) {
        // The static getters are used, so the values are whatever getShareInfo last set, not
        // fields of the passed object.
        String shareUrl = ShareInfo.getUrl();
        String shareTitle = ShareInfo.getTitle();

        // The SDK is initialised before the share dialog is built; each call repeats this.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getString(R.string.share));
        oks.setTitleUrl(shareUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(shareTitle);
        oks.setImageUrl(ShareInfo.getImgUrl());
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(shareUrl);
        // appName是应用程序名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareUrl);
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * AsyncTask that downloads the page at shareUrl into content on a background thread, then on
     * the main thread parses it and opens the share dialog; onClick builds a new one per press
     * because a task can only execute once.
     */
    private class MyShare extends AsyncTask<Void, Void, Void>{
        public String shareUrl;
        public String content;
        public URL url;
        public ShareInfo shareInfo;

        public MyShare(String newsUrl) {
            this.shareUrl = newsUrl;
            shareInfo = new ShareInfo();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            BufferedReader in = null;
            StringBuffer sb = new StringBuffer();
            try {
                // Any failure, such as "" from getShareUrl making new URL throw, is only logged,
                // so content ends up as whatever was read, possibly "", and sharing still goes
                // ahead. Lines are joined with no separators, which lets the later regexes match
                // across the page's line breaks.
                this.url = new URL(shareUrl);
                in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
                String temp;
                while ((temp = in.readLine()) != null) {
                    sb.append(temp);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null)
                        in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.content = sb.toString();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Parsing runs here on the main thread, after doInBackground has set content.
            shareInfo = getShareInfo();
            showShare(shareInfo);
        }

        //设置分享内容
        public ShareInfo getShareInfo(){
            // When getImgUrl finds no http image it returns "", which is replaced by the fixed
            // logo address.
            String mTitle = this.getTitle();
            String mImgUrl = this.getImgUrl();
            if("".equals(mImgUrl)){
                mImgUrl = "http://file.newsportal.example/custom/new/v2013/img/res/logo.jpg";
            }
            shareInfo.setUrl(shareUrl);
            shareInfo.setTitle(mTitle);
            shareInfo.setImgUrl(mImgUrl);
            return shareInfo;
        }
        //从网页源码提取标题
        public String getTitle(){
            // Every <title>…</title> match is concatenated, tags are stripped, and only the text
            // before the first "_" is kept. Example: "<title>Storm hits_News</title>" gives "Storm
            // hits", followed by the fixed suffix and shareUrl. With no title the split yields
            // [""], so the result starts with "_".
            List<String> list = new ArrayList<String>();
            String htmlTitle = "";
            Pattern pa = Pattern.compile("<title>.*?</title>");
            Matcher ma = pa.matcher(content);
            while (ma.find()) {
                list.add(ma.group());
            }

            for (int i = 0; i < list.size(); i++) {
                htmlTitle += list.get(i);
            }
            String[] mTitle = outTag(htmlTitle).split("_");
            return mTitle[0] + "_手机新闻网。点击查看详细信息:" + shareUrl;
        }
        //从网页源代码中提取图片链接
        public String getImgUrl() {
            String imgSrc = "" ;
            // Only the first <img …src="…"> match is used because of the break below.
            Pattern p = Pattern.compile("<img.*?src=\"(.*?)\"");    //多个图片只取第一个
            Matcher m = p.matcher(content);
            while(m.find()){
                imgSrc = m.group();
                Pattern p2 = Pattern.compile("http:\"?(.*?)(\"|>|\\s+)");    //从该地址中提取图片地址
                Matcher m2 = p2.matcher(imgSrc);
                if(m2.find()){
                    imgSrc = m2.group();
                } else {
                    imgSrc = "";    //不是http地址时用默认图片
                }
                break;
            }
            return imgSrc.replace("\"","") ;
        }
        /**
         * Removes every span from "<" to the nearest ">".
         */
        public String outTag(String inputString) {      //把网页源代码中的标签滤掉
            return inputString.replaceAll("<.*?>", "");
        }
    }

    /**获取当前显示View对应的分享地址
     * @return
     */
    public String getShareUrl(){
        // Returns "" when the chosen fragment has not been created yet or choiceItem is outside
        // 0–5. Case 5 falls through to default, which does nothing.
        String url ="";
        switch(choiceItem){
            case 0:
                if (null != fgNews)
                    url = fgNews.getUrl();
                break;
            case 1:
                if (null != fgQlms)
                    url = fgQlms.getUrl();
                break;
            case 2:
                if(null != fgWybl)
                    url = fgWybl.getUrl();
                break;
            case 3:
                if (null != fgKds)
                    url = fgKds.getUrl();
                break;
            case 4:
                if (null != fgTgb)
                    url = fgTgb.getUrl();
                break;
            case 5:
                if (null != fgTips)
                    url = fgTips.getUrl();
            default:break;
        }
        return url;
    }
    /** 获取标题
     * @return String   返回类型
     */
    public String getHtmlTitle(String url){
        GetHtmlTitle ght = new GetHtmlTitle();
        return ght.GetHtmlTitle(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The statistics service is told of each pause and resume so visits to this page are
        // paired.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Menu is consumed and ignored, Back goes to exitBy2Click instead of closing directly,
            // and other keys return false as unhandled.
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click();
                return true;
        }
        return false;
    }

    /**
     * Static, so shared across instances; true for 2000 ms after a first Back press. Example:
     * presses at 0 s and 1.5 s finish; presses at 0 s and 2.5 s only show the toast twice.
     */
    private static Boolean isExit = false;

    private void exitBy2Click() {
        Timer tExit = null;
        if (isExit == false) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            // The timer thread clears the flag, so a second press after the delay starts a new
            // two-second window.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }
}

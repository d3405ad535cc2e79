/*
 * Shows the files the logged-in customer has bought and lets them download or open each one.
 * prepareOrders fetches the customer's orders. Its callback calls prepareList, which turns each
 * order's downloadable items into OrderFileDownload entries and fetches the matching products.
 * That fetch's callback calls fillWebview, which renders one HTML block per product with a link
 * per file. Tapping a link reaches MyWebViewClient. If the file already exists in the public
 * Downloads folder it is opened; otherwise DownloadManager queues it, and the completion receiver
 * opens the file and re-renders the page so the link labels update.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.Helper.HTMLBuilder;
import com.mivanix.aftab8.R;
import com.rey.material.widget.ProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_PurchasedFiles extends AppCompatActivity {
    App_Setting setting;
    Pref pref;
    MyDirection dir;
    Typeface fontApp, Iconfont;

    Context context;
    WebView webview;
    ProgressView pView;
    TextView noFile;
    /**
     * Filled by prepareList from every order. Later searched by product id when rendering and by
     * download_url when a link is tapped.
     */
    List<OrderFileDownload> lstDownload = new ArrayList<>();
    /**
     * Replaced wholesale by the product fetch result, so its order sets the order of products on
     * the page.
     */
    List<ObjProduct> lstProducts = new ArrayList<>();
    List<ObjOrder_2Remove> lstorder = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //init context
        dir = new MyDirection(getBaseContext());
        // Toasts, fonts and string resources later in this activity are read through this context
        // rather than through the activity itself.
        context = dir.Init();
        //init pref
        pref = new Pref(getBaseContext());
        //init setting
        setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The stored colour is a hex value without the leading '#', so "f53600" becomes
            // "#f53600". parseColor throws on a malformed stored value.
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        //layout
        setContentView(R.layout.act_purcahsed_files);
        MyDirection mDir = new MyDirection(getBaseContext());
        getWindow().getDecorView().setLayoutDirection(mDir.GetLayoutDirection());
        fontApp = Pref.GetFontApp(getBaseContext());
        Iconfont = Pref.GetFontAwesome(this);

        final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        findView();
        setListener();

        // Starts the load chain: orders, then products, then the page. The progress view keeps
        // spinning until the page finishes loading or a step fails.
        prepareOrders();

    }

    private void findView() {
        webview = (WebView) findViewById(R.id.act_purchased_files_webview);
        pView = (ProgressView)findViewById(R.id.act_purchased_files_pview);
        noFile = (TextView)findViewById(R.id.act_purchased_files_no_file);
        noFile.setTypeface(Pref.GetFontApp(context));
    }
    /**
     * Runs only from the orders callback, after lstorder has been replaced. An order whose
     * downloadable items fail to parse is skipped after printing its trace, so files from the
     * other orders still appear.
     */
    private void  prepareList(){
        for (ObjOrder_2Remove ord:lstorder){
            try {
                lstDownload.addAll(OrderFileDownload.parse(ord.Get_Downloadable_Items()));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // With no files at all, the page is never built, so the spinner must be stopped here and
        // the empty-state text shown instead.
        if(lstDownload.size()==0){
            noFile.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
            pView.stop();
            return;
        }

        // Collects each product id once. For example, two files of product 7 and one of product 9
        // give [7, 9], so every product is fetched a single time.
        List<Integer> lst_id = new ArrayList<>();

        for (OrderFileDownload ofd:lstDownload){
            if (!lst_id.contains(ofd.product_id))
                lst_id.add(ofd.product_id);
        }

       FetchProduct fp = new FetchProduct(context);
        ProductFilter pf = new ProductFilter();
        pf.set_pids(lst_id);
        fp.setProductFilter(pf);
        fp.setCallback(new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> lst_product) {
                // The product list arrives before the page can be drawn, because each file row is
                // placed under the product whose id it carries.
                lstProducts = lst_product;
                fillWebview();
            }

            @Override
            public void onError(Exception ex) {
                // Only the spinner is stopped here; the WebView stays empty apart from the toast.
                pView.stop();
                ToastAlert.makeText(context,context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
        fp.fetch(0);

    }
    /**
     * Rebuilds the whole page from lstProducts and lstDownload on every call. This is why the
     * download receiver can call it again to refresh the labels.
     */
    private void fillWebview(){
        webview.setWebViewClient(new MyWebViewClient());

        String html = "";
        String color = new Pref(context).GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e");
        // Under each product, every file with the same product_id is appended, then a rule
        // separates products. A file whose product was not returned by the fetch gets no row.
        for (ObjProduct pro:lstProducts){
            html = addProductRow(html, pro);
            for(OrderFileDownload ofd:lstDownload) {
                if (ofd.product_id == pro.getProductId()) {
                    html = addDownloadRow(html, ofd, color);
                }
            }
            html += "<HR>";
        }


        // The HTML is wrapped with the app's font name at size 16 so the WebView text matches the
        // native views.
        html = HTMLBuilder.SetFontHtml(Pref.GetNameFontApp(context),html,"16");
        // The page is loaded from a string with an empty base URL. Link taps are routed to
        // MyWebViewClient rather than followed.
        webview.loadDataWithBaseURL("",html,"text/html","utf-8",	"");
    }
    void prepareOrders(){
        pView.start();
        ArrayList<NameValuePair> nameValuePairs;
        //get customer item
        ObjCustomer customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));


        //parse
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String value) {
                try {
                    //check object is exist that "out"
                    final JSONObject objAll = new JSONObject(value);
                    final JSONObject objOut = objAll.getJSONObject("out");

                    //parse object
                    int errorMessage = objOut.getInt("error");
                    if (errorMessage == 1) {
                        JSONArray array = objOut.getJSONArray("orders");
                        lstorder = Parse.getOrder(array);
                       prepareList();

                    } else if (errorMessage == -2) {
                        pView.stop();
                        ToastAlert.makeText(context,context.getResources().getString(R.string.customer_id_invalid), Toast.LENGTH_SHORT).show();

                    } else {
                        pView.stop();
                        ToastAlert.makeText(context,context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    pView.stop();
                    ToastAlert.makeText(context,context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                // A transport failure only stops the spinner, and no message is shown.
                pView.stop();
            }
        });

        nameValuePairs = LinkMaker.ValuePair_GetOrder(String.valueOf(customer.GetId()),"");
        fetchData.excute(LinkMaker.Link_GET_order(getBaseContext()), nameValuePairs);

    }
    /**
     * Fills the link template. Because the template holds "##COLOR#", a stored colour such as
     * "f5363e" becomes "#f5363e", which is valid CSS.
     */
    private String addDownloadRow(String html,OrderFileDownload ofd,String color){
        String row_download = "<a style=\"margin-right:10px;color:##COLOR#;text-decoration: none;border-right-style: solid;border-right-width:6px;\"href=\"#URL#\">"+"&nbsp;&nbsp;&nbsp;#TITLE#&nbsp;&nbsp;&nbsp;[دانلود]</a><BR><BR>";
        row_download = row_download.replace("#URL#",ofd.download_url);
        row_download = row_download.replace("#TITLE#",ofd.download_name);
        row_download = row_download.replace("#COLOR#",color);

        String row_downloaded = row_download.replace("دانلود","دانلود شده");
        // Whether the file is already downloaded is checked against the local file on every
        // render, so the label changes once a download finishes and the page is rebuilt.
        if (ofd.downloaded(context))
            row_download = row_downloaded;
        // The concatenated string is returned; reassigning the parameter does not affect the
        // caller's variable.
        return html +=row_download ;
    }
    private String addProductRow(String html,ObjProduct prd){
        String row = "";
        // With an image, the 50px thumbnail goes beside the title, and the category line is
        // indented to 60px to clear it.
        if(prd.getIndexImg().equals("")) {
            row = "<H3 style=\"margin-right:10px;\"> &nbsp;&nbsp;&nbsp;#TITLE#</H3><p style=\"margin-right:10px;color:#474747;\">&nbsp;&nbsp;&nbsp;#CAT#</p>";
        }else {
            row = "<H3 style=\"margin-right:10px;\"> <img src=\"#PIC#\" style=\"width:50px;height:50px;display:inline-block;vertical-align:middle;border-radius: 20%;\"/>&nbsp;&nbsp;&nbsp;#TITLE#</H3><p style=\"margin-right:60px;color:#474747;\">&nbsp;&nbsp;&nbsp;#CAT#</p>";
        }
        row = row.replace("#TITLE#",prd.getTitle());
        // Strips JSON quoting from the categories text. For example, ["Books","Audio"] becomes
        // Books,Audio.
        row = row.replace("#CAT#",prd.getCategories().replace("\"","").replace("[","").replace("]",""));
        // In the template without an image there is no #PIC# placeholder, so this replace leaves
        // the row unchanged.
        row = row.replace("#PIC#",prd.getIndexImg());
        return html += row;
    }

    /**
     * Matches the tapped URL against each file's download_url; if several entries match, the last
     * one wins. The file is then opened or downloaded depending on whether its local copy exists.
     */
    private void findFilePath(String URLOpen) {
        OrderFileDownload ofd = new OrderFileDownload();
        for (OrderFileDownload orf:lstDownload){
            if (URLOpen.equals(orf.download_url))
                ofd =orf;
        }
        String FileOpen = ofd.getFileNameFromURL();
        boolean downloaded = false;
        if (ofd.downloaded(context))
            downloaded = true;
        if (downloaded){
            openFile(FileOpen);
        }else{
            downloadFile(ofd);
        }

    }
    private void setListener() {

    }

    /**
     * Remembered so that the permission result and the completion receiver know which file the
     * current download belongs to.
     */
    OrderFileDownload ofdToDownload;
    DownloadManager mgr;
    private long lastDownload = -1L;

    /**
     * Receives DownloadManager completion broadcasts. It opens the remembered file only if that
     * file now exists locally, then re-renders the page so its link shows the downloaded label.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {

        public void onReceive(Context ctxt, Intent intent) {
            if(ofdToDownload.downloaded(context)){
                ToastAlert.makeText(context,context.getResources().getString(R.string.file_downloaded),Toast.LENGTH_SHORT).show();
                openFile(ofdToDownload.getFileNameFromURL());
            }
            fillWebview();
        }
    };

    BroadcastReceiver onNotificationClick = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {

        }
    };

    /**
     * On API 23 to 28, writing to public storage needs the runtime permission. The request uses
     * code 100 and returns early, and onRequestPermissionsResult calls this method again with the
     * same file.
     */
    private void downloadFile(OrderFileDownload ofd) {
        ofdToDownload = ofd;

        // if not granted, request it; downloadFile is called again in onRequestPermissionsResult
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
                return;
            }
        }

        mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // The receivers are registered here rather than in onCreate. onDestroy tolerates the case
        // where no download was ever started.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        registerReceiver(onNotificationClick, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

        Uri uri=Uri.parse(ofd.download_url);

        DownloadManager.Request request=new DownloadManager.Request(uri);
        // Wi-Fi and mobile data are both allowed, but not roaming.
        request.setAllowedNetworkTypes((DownloadManager.Request.NETWORK_WIFI |
                DownloadManager.Request.NETWORK_MOBILE));
        request.setAllowedOverRoaming(false);
        request.setTitle(ofd.download_name);
        request.setDescription(ofd.product_name);
        // The file is saved as Downloads/<last segment of the file URL>. downloaded() and openFile
        // build the same path, which is how a finished download is later recognised.
        request.setDestinationInExternalPublicDir(getAppDownloadDir(context),ofd.getFileNameFromURL());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        lastDownload=mgr.enqueue(request);
    }
    /**
     * Resolves the saved file under the external storage root and the Downloads folder. It then
     * turns the file into a content URI through FileProvider, whose authority must match a
     * provider declared by the app, and asks another app to view it with read access granted.
     */
    public void openFile(String localFileFullPath) {
        try {
            String filename = localFileFullPath;
            String cwd= Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File( cwd + "/" + getAppDownloadDir(context) + "/" + filename);

            Uri contentUri = FileProvider.getUriForFile(this, "com.zarinstudio.app.provider", file);

            String mimeType = getContentResolver().getType(contentUri);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setDataAndType(contentUri,mimeType);
            context.startActivity(intent);
        } catch (Exception e) {
           e.printStackTrace();
           ToastAlert.makeText(context,context.getResources().getString(R.string.issue_happened), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The download request, the existence check and openFile all use this folder name, so changing
     * it moves all three together.
     */
    private static String getAppDownloadDir(Context context){
        return Environment.DIRECTORY_DOWNLOADS;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadFile(ofdToDownload);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(onComplete);
            unregisterReceiver(onNotificationClick);
        }catch (Exception ex){
            // receivers are only registered once a download has started
        }
    }

    /**
     * One purchased file. download_url is the link shown and fetched, while absolate_url, read
     * from the nested "file" object, decides the local file name.
     */
    private static class OrderFileDownload{
        public String download_name;
        public String download_url;
        public int product_id;
        public String product_name;

        public String absolate_url;
        /**
         * Returns the last path segment, for example ".../files/manual.pdf" gives "manual.pdf".
         * split drops trailing empty parts, so "a/b/" gives "b", and any query string stays
         * attached to the name.
         */
        public String getFileNameFromURL(){
            String[] arFile = absolate_url.split("/");
            String FileName = arFile[arFile.length-1];
            return FileName;
        }

        /**
         * A non-object element or a missing key throws and aborts the whole array. prepareList
         * catches this per order.
         */
        public static List<OrderFileDownload> parse(JSONArray ar) throws JSONException {
            List<OrderFileDownload> lst = new ArrayList<>();
            for (int i=0;i<ar.length();i++)
                lst.add(parse(ar.getJSONObject(i)));
            return lst;
        }

        public boolean downloaded(Context context){
            String cwd=Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File( cwd + "/" + getAppDownloadDir(context) + "/" + getFileNameFromURL());

            return file.exists();
        }

        /**
         * Every key read here is required; a missing one throws JSONException.
         */
        public static OrderFileDownload parse(JSONObject ob) throws JSONException {
            OrderFileDownload ofd = new OrderFileDownload();
            ofd.download_name = ob.getString("download_name");
            ofd.download_url = ob.getString("download_url");
            ofd.product_id = ob.getInt("product_id");
            ofd.product_name = ob.getString("product_name");
            JSONObject ob_file= ob.getJSONObject("file");
            ofd.absolate_url = ob_file.getString("file");
            return ofd;
        }
    }
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation from the page, download links included, is handled in-app.
            // Returning true stops the WebView from loading the URL itself.
            findFilePath(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
                // Also runs after each refresh from fillWebview, which stops the spinner once the
                // new HTML has rendered.
                pView.stop();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }
}

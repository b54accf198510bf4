/*
 * Re-exports the app's R.id values under this package, each field holding exactly the value of the
 * R.id field of the same name, read when this class is initialized. Because the values are copied,
 * a renamed or removed id in the layouts breaks compilation here first. Four of the names
 * (myButtonAction, myImageViewIcon, myTextViewDes, myTextViewTitle) also appear in app.res.Ids and
 * hold the same ids there, so views with those ids are reachable through either class. The names
 * are kept exactly as the layouts spell them, since each must match an R.id field.
 */
package app.core.res;

import com.garnelin.ringdevotionalnowring.R;

/**
 * The app's id resources under the names that this package's screens use.
 */
public final class Ids {
    public static final int avi = R.id.avi;
    public static final int background = R.id.background;
    public static final int bottom = R.id.bottom;
    public static final int content = R.id.content;
    public static final int imgBorringFace = R.id.imgBorringFace;
    public static final int imgJewelry = R.id.imgJewelry;
    public static final int imgLigh = R.id.imgLigh;
    public static final int imgStar1 = R.id.imgStar1;
    public static final int imgStar2 = R.id.imgStar2;
    public static final int imgStar3 = R.id.imgStar3;
    public static final int imgStar4 = R.id.imgStar4;
    public static final int imgStar5 = R.id.imgStar5;
    public static final int imgStar6 = R.id.imgStar6;
    public static final int imgStar7 = R.id.imgStar7;
    public static final int imgTop = R.id.imgTop;
    public static final int ll_connection_lost = R.id.ll_connection_lost;
    public static final int myButtonAction = R.id.myButtonAction;
    public static final int myButtonClose = R.id.myButtonClose;
    public static final int myImageViewIcon = R.id.myImageViewIcon;
    public static final int myImageViewNetworkIcon = R.id.myImageViewNetworkIcon;
    public static final int myImageViewbg = R.id.myImageViewbg;
    public static final int myLayoutLoading = R.id.myLayoutLoading;
    public static final int myLayoutRetry = R.id.myLayoutRetry;
    public static final int myLoadingWidget = R.id.myLoadingWidget;
    public static final int myTextViewDes = R.id.myTextViewDes;
    public static final int myTextViewTitle = R.id.myTextViewTitle;
    public static final int myWebviewBanner = R.id.myWebviewBanner;
    public static final int mytextViewLoading = R.id.mytextViewLoading;
    public static final int ratingBar = R.id.ratingBar;
    public static final int recycleview = R.id.recycleview;
    public static final int root = R.id.root;
    public static final int swipe_container = R.id.swipe_container;
    public static final int tv_error_message = R.id.tv_error_message;
    public static final int viewPage = R.id.viewPage;
}

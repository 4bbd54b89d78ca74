/*
 * Exercises UnityPlayerActivity's entry points for the game under Robolectric: the splash, channel
 * and device id, battery level, logo bytes, permission checks, photo picking from files and
 * document providers, and APK install. Messages to the game are read back from the log, because
 * UnityPlayer.UnitySendMessage logs each one as "object.method: message" under the tag
 * UnityPlayer, and unityMessages parses the JSON after the prefix. System properties are
 * overridden so OSUtils sees MIUI or EMUI. startUnity and unityMessages are shared with WfSdkTest.
 */
package com.fenvatia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oversgame.mobile.Lhwl_Platform;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * The receiving GameObject and method that start every logged message, followed by the JSON.
     */
    private static final String TO_UNITY = "SDKProxyManager.OnMsgFromSDKFZLProxy: ";

    /** The JSON messages that reached the game, in order. */
    static List<JSONObject> unityMessages() throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            // Fails on any other line under the UnityPlayer tag, so a stray log cannot pass for a
            // message; the line itself is shown if it fails.
            assertTrue(item.msg, item.msg.startsWith(TO_UNITY));
            messages.add(new JSONObject(item.msg.substring(TO_UNITY.length())));
        }
        return messages;
    }

    static UnityPlayerActivity startUnity() {
        // Cleared before building so the activity's create has to set it again, which the splash
        // test checks.
        Lhwl_Platform.getInstance().isAPPinit = false;
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private UnityPlayerActivity activity;

    @Before
    public void setUp() {
        activity = startUnity();
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    @Test
    public void createShowsThePlayerWithTheSplashAndCloseSplashRemovesIt() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        assertTrue(Lhwl_Platform.getInstance().isAPPinit);
        ImageView splash = (ImageView) player.getChildAt(0);
        // Ties the splash's background to the R.drawable.fzl resource.
        assertEquals(R.drawable.fzl, shadowOf(splash.getBackground()).getCreatedFromResId());

        activity.CloseSplash();

        // After CloseSplash the player is left with no child views.
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void channelAndDeviceId() throws Exception {
        activity.OnChannelId();

        // Comparing the whole JSON string fixes key order as well as values.
        assertEquals("{\"eventName\":\"channel\",\"channelId\":\"6000\",\"channelSign\":\"android\",\"fullChannelId\":\"\"}",
                unityMessages().get(0).toString());
        assertEquals("", activity.OnGetDeviceID());
    }

    @Test
    public void batteryIsAWholePercentage() {
        // PhonePower reads a sticky broadcast through registerReceiver(null, ...), so this is sent
        // first. Integer division gives 45 * 100 / 50 = 90.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));

        assertEquals("90", activity.OnMonitorBatteryState());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void logoBytesAreThePngOfTheLogo() {
        byte[] png = activity.GetLogoByte();

        Bitmap logo = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Only the centre pixel is compared, against a fixed colour.
        assertEquals(Color.rgb(0x1e, 0x88, 0xe5), logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2));
    }

    @Test
    public void checkHasPermissionFollowsTheGrant() {
        // A fresh Robolectric application holds no runtime permissions, so this is false until the
        // grant.
        assertFalse(activity.CheckHasPermission(STORAGE));
        grantStorage();
        assertTrue(activity.CheckHasPermission(STORAGE));
    }

    @Test
    public void takePhotoWithoutPermissionAsksForItAndADenialShowsTheToast() {
        activity.TakePhotoImage();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 110 is the code the activity uses when it asks for storage before picking a photo.
        assertEquals(110, request.requestCode);

        // The denial is fed back with the same code, and the test expects the denial toast.
        activity.onRequestPermissionsResult(110, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("获取不到相册读写权限，请修改设备权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takePhotoOnMiuiShowsTheDenialAtOnce() {
        // The override makes OSUtils.isMiui() read a non-empty property. The test then expects the
        // toast at once and no permission request at all.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V14");

        activity.TakePhotoImage();

        assertEquals("获取不到相册读写权限，请修改设备权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void pickedPhotoIsSavedAsJpegAndNamedToUnity() throws Exception {
        grantStorage();
        activity.TakePhotoImage();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // With storage already granted, picking starts at once as a GET_CONTENT request for a
        // result, with code 101.
        assertEquals(101, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A result with no data Intent must send nothing to the game.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertTrue(unityMessages().isEmpty());

        File picked = writePickedPng();
        // A file Uri to a real PNG gives the activity something it can decode.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        JSONObject message = unityMessages().get(0);
        assertEquals("realimage", message.getString("eventName"));
        String fileName = message.getString("fileName");
        // The saved name must be exactly ten digits followed by .jpg.
        assertTrue(fileName, fileName.matches("\\d{10}\\.jpg"));
        // The finally block removes the saved file and its folders even if the size check fails.
        File saved = new File(SAVED_FOLDER, fileName);
        try {
            assertTrue(saved.length() > 0);
        } finally {
            deleteSaved(saved);
            picked.delete();
        }
    }

    /**
     * Must match the folder the activity saves picked photos into; deleteSaved walks up from a
     * file inside it.
     */
    private static final String SAVED_FOLDER = "/mnt/sdcard/Android/data/com.fifun.tcxz.an/files/zhu_shen_huan_xiang/SugestBackTexture";

    private static File writePickedPng() throws Exception {
        File picked = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A blank 4x4 PNG is enough for the activity to decode and save again.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picked;
    }

    private static void deleteSaved(File saved) {
        // Deletes the file, then each parent folder up to but not including the one named data.
        // File.delete does not remove a folder that still has files in it, so only folders the
        // test left empty are removed.
        for (File written = saved; !written.getName().equals("data"); written = written.getParentFile()) {
            written.delete();
        }
    }

    /** A media store with a missing first image and the picked image as row 42. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Set before the provider is registered; it is the path that row 42 points to.
         */
        static String picked;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_data"});
            // A null selection lists both rows. Otherwise args[0] picks the row with that id: "1"
            // gives the missing file and "42" the picked one.
            if (selection == null || args[0].equals("1")) rows.addRow(new Object[]{1, "/missing.png"});
            if (selection == null || args[0].equals("42")) rows.addRow(new Object[]{42, picked});
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Picks the document and tells whether the game was sent a saved image. */
    private boolean documentPickIsSaved(String authority, String documentId) throws Exception {
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = authority;
        // Makes the package manager report a documents provider with this authority, so the
        // document Uri below can be matched to it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        // Clears earlier logs so unityMessages sees only this pick's result.
        ShadowLog.clear();
        activity.TakePhotoImage();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Uri document = DocumentsContract.buildDocumentUri(authority, documentId);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(document));
        List<JSONObject> messages = unityMessages();
        if (messages.isEmpty()) return false;
        // Removes what was saved so the next pick starts with an empty folder.
        deleteSaved(new File(SAVED_FOLDER, messages.get(0).getString("fileName")));
        return true;
    }

    @Test
    public void documentPicksSaveThePickedImage() throws Exception {
        grantStorage();
        File picked = writePickedPng();
        MediaStoreProvider.picked = picked.getPath();
        // Registers the provider under the media authority, so queries on media Uris return the
        // rows above.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Makes OSUtils.isEmui() true for these picks.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_9");
        try {
            // The media id image:42 should resolve through row 42 to the PNG, and the raw: id
            // carries the file path itself. For the msf: id the test expects no saved image.
            assertTrue(documentPickIsSaved("com.android.providers.media.documents", "image:42"));
            assertTrue(documentPickIsSaved("com.android.providers.downloads.documents", "raw:" + picked.getPath()));
            assertFalse(documentPickIsSaved("com.android.providers.downloads.documents", "msf:12"));
        } finally {
            picked.delete();
        }
    }

    @Test
    public void installApkViewsItThroughTheFileProvider() {
        // A path under external storage, which the test expects to be handed out as a content Uri
        // of the app's FileProvider.
        File apk = new File(Environment.getExternalStorageDirectory(), "update/game.apk");

        activity.OnInstallApk(apk.getPath());

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.fifun.tcxz.an.fileprovider", view.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", view.getType());
    }
}

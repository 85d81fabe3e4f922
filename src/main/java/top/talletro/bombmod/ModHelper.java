/*
 * Static helpers for a mod editor app. They cover paths under a fixed folder on external storage
 * (root, template and workspace subfolders), copying bundled raw resources into that folder, MD5
 * hashing for checking downloads, reading and writing text files, and shared preferences stored
 * under one name. The update check builds an UpdateManager with a JSON parser. The parser compares
 * the offered version code with the installed one and, on Android 7.0 and later, opens a web page
 * instead of letting the library download. Every path getter builds on getRootDir, and no method
 * here creates these directories, so file writes fail until the folders exist.
 */
package top.talletro.bombmod;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import ezy.boost.update.IUpdateParser;
import ezy.boost.update.OnFailureListener;
import ezy.boost.update.UpdateError;
import ezy.boost.update.UpdateInfo;
import ezy.boost.update.UpdateManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.talletro.bombmod.view.Main2Activity;

public class ModHelper {
    /**
     * Lowercase lookup table that both md5Hex overloads use to turn each 4-bit nibble into one hex
     * character.
     */
    private static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Built from the external storage path with a trailing slash, so callers can append file or
     * folder names directly, e.g. getRootDir() + "user_activate.py".
     */
    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/TalleTro/";
    }

    private static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyMvMLp2xiY0TKc8VM8Sz\n" +
            "EEhgLRyfcQg7hMx9yBoGidMN5/ACWr8DoSREINokboiEepKVQ63DY6+2n4VsfW/k\n" +
            "y6XdcmTdYHvWe2/EGZiRFiFPZ8t3YPEiBwevPBQq0trjaIKLjG1w4ZPKOeMHd5T5\n" +
            "NA/c7siTZDbH86GtlKxx9VRU85mfgJDSz4yH7HFwOMA2WebndfxkQ52kUx77aWcL\n" +
            "QkRzzM+8Q26ce6kRTdKCi22G3zW986rhLBPggNRrBqbdrO9zs6KXfURcse9V1h+O\n" +
            "NjpT1RHsPuOznuhaplTfPZjoJzwd0KJhvQtI6cNKYzfpsV46ua5de7FJb5AGEHyn\n" +
            "qQIDAQAB\n";

    /**
     * Hashes the whole stream in 4 KB chunks and returns 32 lowercase hex characters, or an empty
     * string if reading or digest setup throws. The caller still owns the stream and must close
     * it, as verifyFileMd5 does.
     */
    public static String md5Hex(InputStream inputStream) {
        try{
            byte[] buffer = new byte[4096];
            int read;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            /*
             * 通过流来对摘要进行更新，直到获取流的末尾。
             */
            while((read = inputStream.read(buffer)) != -1){
                md5.update(buffer, 0, read);
            }
            byte[] md5Bytes = md5.digest();
            StringBuilder hexValue = new StringBuilder(32);
            for(byte md5Byte : md5Bytes){
                // Masking with 0xf0 drops the sign bits the byte gains when widened to int, so the
                // shift yields 0..15; e.g. byte 0xA7 appends 'a' then '7'.
                int val = md5Byte & 0xf0;
                hexValue.append(HEX_DIGITS[val >> 4]);
                val = md5Byte & 0x0f;
                hexValue.append(HEX_DIGITS[val]);
            }

            return hexValue.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Uses the same hex encoding as the stream overload, but over the string's bytes in the
     * platform default charset, so the result for non-ASCII text depends on that charset. Returns
     * an empty string on failure.
     */
    public static String md5Hex(String inputText) {
        try {
            byte[] bytes = inputText.getBytes();

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes, 0, bytes.length);
            byte[] md5Bytes = md5.digest();
            StringBuilder hexValue = new StringBuilder(32);
            for (byte md5Byte : md5Bytes) {
                int val = md5Byte & 0xf0;
                hexValue.append(HEX_DIGITS[val >> 4]);
                val = md5Byte & 0x0f;
                hexValue.append(HEX_DIGITS[val]);
            }

            return hexValue.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Writes the bundled user_activate resource to user_activate.py in the root folder,
     * overwriting any existing file. Failures, such as a missing root folder, are only logged.
     */
    public static void copyUserActivate(Context context) {
        InputStream is = context.getResources().openRawResource(R.raw.user_activate);
        int length;
        byte[] buffer = new byte[1024];


        try {
            FileOutputStream fileOutputStream = new FileOutputStream(ModHelper.getRootDir() + "user_activate.py");

            // read returns -1 at end of stream, which ends the copy.
            while ((length = is.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }

            is.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the bundled template resource to whatever destination path is given. Unlike
     * copyUserActivate, it lets IOException reach the caller.
     */
    public static void copyTemplate(Context context, String fileName) throws IOException {
        InputStream is = context.getResources().openRawResource(R.raw.template);
        int read;
        byte[] buffer = new byte[1024];

        FileOutputStream fileOutputStream = new FileOutputStream(fileName);
        while ((read = is.read(buffer)) > 0) {
            fileOutputStream.write(buffer, 0, read);
        }

        is.close();
        fileOutputStream.close();
    }

    /**
     * Shared by checkUpdate and checkUpdateForced, which differ only in the flag passed to
     * setManual. The context must be able to start activities, because the parser may open a
     * browser.
     */
    private static void startUpdateCheck(Context context, boolean forced) {
        UpdateManager.create(context)
                .setOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {
                        // The error shows through the activity's own toast when the context is a
                        // Main2Activity; any other context makes the cast throw, and a plain Toast
                        // is used instead.
                        try {
                            ((Main2Activity)context).showToast(error.toString());
                        } catch (Exception e) {
                            Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setWifiOnly(false)
                .setUrl("https://mod-updates.example/modapp/update.json")
                .setManual(forced).setParser(new IUpdateParser() {
            @Override
            public UpdateInfo parse(String json) throws JSONException {
                JSONObject jo = new JSONObject(json);

                // Accepts either a bare update object or one wrapped under a "data" key.
                return parseUpdate(jo.has("data") ? jo.getJSONObject("data") : jo);
            }

            private UpdateInfo parseUpdate(JSONObject jo) {
                UpdateInfo update = new UpdateInfo();

                if (jo == null)
                    return update;

                // A missing hasUpdate means no update, and the rest of the object is then ignored.
                update.hasUpdate = jo.optBoolean("hasUpdate", false);
                if (!update.hasUpdate)
                    return update;

                update.isSilent = jo.optBoolean("isSilent", false);
                update.isForce = jo.optBoolean("isForce", false);
                // Auto install defaults to the opposite of silent, so a silent update installs
                // automatically only when the JSON says so.
                update.isAutoInstall = jo.optBoolean("isAutoInstall", !update.isSilent);
                update.isIgnorable = jo.optBoolean("isIgnorable", true);
                update.versionCode = jo.optInt("versionCode", 0);
                // Stays 0 if the package lookup fails, so any positive offered version then counts
                // as newer.
                int installedVersionCode = 0;

                try {
                   installedVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Only a strictly higher version counts as an update; e.g. offered 12 against
                // installed 12 returns hasUpdate false.
                if (update.versionCode <= installedVersionCode) {
                    update.hasUpdate = false;

                    return update;
                }

                // On API 24+ the update page is opened in a browser instead
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Clearing hasUpdate stops the library from showing or downloading anything
                    // after the browser is sent to html_url.
                    update.hasUpdate = false;

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(jo.optString("html_url")));
                    context.startActivity(intent);

                    return update;
                }

                // Reached only below Android 7.0, where the library uses url, md5 and size to
                // download and check the package.
                update.versionName = jo.optString("versionName");
                update.updateContent = jo.optString("updateContent");
                update.url = jo.optString("url");
                update.md5 = jo.optString("md5");
                update.size = jo.optLong("size", 0);

                return update;
            }
        }).check();
    }

    /**
     * Hashes the file and compares the result with the expected value lowercased, since md5Hex
     * emits lowercase. The literal "usermodify", in any letter case, passes whatever the file
     * holds. A missing file, a read error or a null md5 all end as false.
     */
    public static boolean verifyFileMd5(String filePath, String md5) {
        try {
            InputStream is = new FileInputStream(filePath);

            String fileMd5 = ModHelper.md5Hex(is);
            is.close();

            md5 = md5.toLowerCase();

            if (md5.equals("usermodify")) {
                return true;
            } else if (fileMd5.equals(md5)) {
                return true;
            }
        }
        catch (Exception e) {

        }
        return false;
    }

    public static String getTemplateDir() {
        return ModHelper.getRootDir() + "template/";
    }

    /**
     * Asks the system to kill the background processes of a fixed game package so that the game
     * starts fresh next time. Errors, such as a missing permission, are only logged.
     */
    public static void killGame(final Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            manager.killBackgroundProcesses("net.froemling.talletro");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for a regular file; a directory at the path gives false.
     */
    public static boolean fileExists(String path) {
        File f = new File(path);

        return f.exists() && f.isFile();
    }

    /**
     * Overwrites the file at path with data encoded in the platform default charset. Returns false
     * when external storage isn't mounted or the write throws, and true only after the stream has
     * closed.
     */
    public static boolean writeFile(String path, String data) {
        String state = Environment.getExternalStorageState();

        /* check if there is storage avaliable */
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                FileOutputStream fos = new FileOutputStream(path);
                fos.write(data.getBytes());
                fos.close();

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return false;
        }

        return false;
    }

    public static String getWorkspaceDir() {
        return getRootDir() + "workspace/";
    }

    /**
     * Maps a character name to a head drawable by case-sensitive substring match, and the first
     * match wins: a name containing both "jack" and "mel" gets the jack head. Names that contain
     * "none", or match nothing, get the gold icon.
     */
    public static int getHeadIcon(String name) {
        if (name.contains("santa"))
            return R.drawable.head_santa;
        else if (name.contains("frosty"))
            return R.drawable.head_frosty;
        else if (name.contains("bones"))
            return R.drawable.head_bones;
        else if (name.contains("bernard"))
            return R.drawable.head_bear;
        else if (name.contains("pixel"))
            return R.drawable.head_pixie;
        else if (name.contains("pascal"))
            return  R.drawable.head_penguin;
        else if (name.contains("taobao"))
            return R.drawable.head_ali;
        else if (name.contains("agent"))
            return R.drawable.head_agent;
        else if (name.contains("9000"))
            return R.drawable.head_cyborg;
        else if (name.contains("bunny"))
            return R.drawable.head_bunny;
        else if (name.contains("kronk"))
            return R.drawable.head_kronk;
        else if (name.contains("zoe"))
            return R.drawable.head_zoe;
        else if (name.contains("jack"))
            return R.drawable.head_jack;
        else if (name.contains("mel"))
            return R.drawable.head_mel;
        else if (name.contains("snake"))
            return R.drawable.head_ninja;
        else if (name.contains("miku"))
            return R.drawable.head_miku;
        else if (name.contains("none"))
            return R.mipmap.ic_gold;
        else if (name.contains("spaz"))
            return R.drawable.head_spaz;
        else if (name.contains("acerola"))
            return R.drawable.head_acerola;
        else if (name.contains("wenji"))
            return R.drawable.head_wenji;
        else if (name.contains("sakura"))
            return R.drawable.head_sakura;
        else
            return R.mipmap.ic_gold;
    }

    public static void checkUpdate(Context context) {
        ModHelper.startUpdateCheck(context, false);
    }

    public static void checkUpdateForced(Context context) {
        ModHelper.startUpdateCheck(context, true);
    }

    /**
     * Returns the file's whole contents decoded with the platform default charset, or null if the
     * file can't be opened or read. GameConfig.loadFromFile treats null as a failed load.
     */
    public static String readFileText(String path) {
        try {
            FileInputStream fis = new FileInputStream(path);
            int length;
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream sb = new ByteArrayOutputStream();

            while ((length = fis.read(buffer)) > 0) {
                sb.write(buffer, 0, length);
            }

            fis.close();

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The list always starts with "default", which stands for the bundled template. It is followed
     * by the base names of files in the template folder ending in .py in any letter case; e.g.
     * "boss.PY" and "a.b.py" add "boss" and "a.b". A missing folder makes listFiles return null,
     * and the result is just the default entry.
     */
    public static List<String> listTemplates() {
        String dir = getTemplateDir();
        File[] files = (new File(dir)).listFiles();
        List<String> templates = new ArrayList<>();

        templates.add("default");

        if (files == null)
            return templates;

        for (File file : files) {
            if (file.isFile()) {
                String fileName = file.getName();
                int idx = fileName.lastIndexOf(".");

                if (fileName.substring(idx + 1).equalsIgnoreCase("py"))
                    templates.add(fileName.substring(0, idx));
            }
        }

        return templates;
    }

    /**
     * Opens the same "mod_app" file as getPreferences; edits take effect only when the caller
     * commits or applies them.
     */
    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mod_app", Context.MODE_PRIVATE);

        return preferences.edit();
    }

    /**
     * Accepts exactly three comma-separated numbers, such as "0,5,0" or "1.5,-2,3e1", and rejects
     * "1,2" or "1,2,x". split drops trailing empty strings, so "1,2,3," also passes.
     */
    public static boolean isValidPosition(String position) {
        String[] strings = position.split(",");

        if (strings.length != 3) {
            return false;
        }

        try {
            for (int i = 0; i < 3; i++) {
                // Parsed only to validate; the values are discarded.
                Double.parseDouble(strings[i]);
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("mod_app", Context.MODE_PRIVATE);
    }
}

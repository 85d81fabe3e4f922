/*
 * Lets the user paint on a SquareDrawView, then saves the picture as a 512×512 PNG under the mod
 * root directory. It posts that PNG over HTTP and stores the response beside it as diyColor.ktx.
 * Menu actions pick the tool, mode and paint, undo or redo, save, or load the saved PNG as a
 * background. Save and load go through requestStoragePermission, which on Android M and later may
 * defer the work to onRequestPermissionsResult. The emptyImageLoaded flag makes the first stroke
 * load an empty.png background once, unless a saved image was loaded first. While the upload runs
 * a SpotsDialog is shown, and onConvertFinished clears it, reports the outcome and calls
 * ModHelper.killGame.
 */
package top.talletro.bombmod.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.byox.drawview.enums.BackgroundScale;
import com.byox.drawview.enums.BackgroundType;
import com.byox.drawview.enums.DrawingCapture;
import com.byox.drawview.enums.DrawingMode;
import com.byox.drawview.enums.DrawingTool;
import com.byox.drawview.views.DrawView;
import com.byox.drawviewproject.dialogs.DrawAttribsDialog;
import com.byox.drawviewproject.dialogs.RequestTextDialog;
import com.byox.drawviewproject.dialogs.SelectChoiceDialog;
import com.byox.drawviewproject.utils.AnimateUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.talletro.bombmod.ModHelper;
import top.talletro.bombmod.R;
import top.talletro.bombmod.extra.SquareDrawView;

public class DrawActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private SquareDrawView drawView;
    private FloatingActionButton fabClear;
    /**
     * undoItem and redoItem are assigned in onCreateOptionsMenu from the first menu item's
     * submenu; updateUndoRedoState depends on them.
     */
    private MenuItem redoItem;
    private MenuItem undoItem;
    /**
     * Non-null only from startConversion until onConvertFinished.
     */
    private SpotsDialog processingDialog;
    /**
     * These two request codes tell onRequestPermissionsResult which operation to resume after the
     * permission prompt.
     */
    private final int saveRequestCode = 1000;
    private final int backgroundRequestCode = 2000;
    /**
     * Stays true until the first stroke or loadSavedDrawing, so the empty.png background is
     * applied at most once.
     */
    private boolean emptyImageLoaded = true;

    /**
     * Scales x by newWidth / source width and y by newHeight / source height, so the result is
     * newWidth × newHeight whatever the source's aspect ratio. Note that the height argument comes
     * before the width. For example, a 1080×1080 capture with 512, 512 gets a factor of about
     * 0.474 on both axes. Filtering is off, so pixels are sampled without smoothing.
     */
    public static Bitmap scaleBitmap(Bitmap source, int newHeight, int newWidth){
        final int sourceSize = source.getWidth();
        final float scaler = ((float) newWidth) / sourceSize;
        Matrix matrix = new Matrix();
        matrix.postScale(scaler, (float) newHeight / source.getHeight());
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
    }

    // operation 0 saves the drawing, 1 loads the saved one as background
    private void requestStoragePermission(int operation) {
        // Below Android M, storage permissions are granted at install, so the operation runs at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (operation) {
                case 0:
                    // Both read and write must be granted; if either is missing, both are
                    // requested and the save resumes in onRequestPermissionsResult. An operation
                    // value other than 0 or 1 does nothing.
                    if (ContextCompat.checkSelfPermission(DrawActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(DrawActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(DrawActivity.this, perms, saveRequestCode);
                    } else {
                        saveDrawing();
                    }
                    break;
                case 1:
                    if (ContextCompat.checkSelfPermission(DrawActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(DrawActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(DrawActivity.this, perms, backgroundRequestCode);
                    } else {
                        loadSavedDrawing();
                    }
                    break;
            }
        } else {
            switch (operation) {
                case 0:
                    saveDrawing();
                    break;
                case 1:
                    loadSavedDrawing();
                    break;
            }
        }
    }

    private void showHelpDialog() {
        new AlertDialog.Builder(DrawActivity.this)
            .setTitle(R.string.help)
            .setMessage(R.string.help_ktx_info)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            })
            .create()
            .show();
    }

    private void setupToolbar() {
       toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
    }

    private void bindDrawView(){
        drawView = findViewById(R.id.draw_view);
    }

    /**
     * Requires drawView and fabClear to be bound already, which onCreate does before calling this.
     */
    private void setupListeners() {
        drawView.setOnDrawViewListener(new DrawView.OnDrawViewListener() {

            @Override
            public void onStartDrawing() {
                // The flag is cleared before the file check, so a missing empty.png is not looked
                // up again on later strokes.
                if(emptyImageLoaded) {
                    emptyImageLoaded = false;
                    File file = new File(ModHelper.getRootDir() + "diyChr/empty.png");
                    if (file.exists()) {
                        drawView.setBackgroundImage(file, BackgroundType.FILE, BackgroundScale.CENTER_CROP);
                    }
                }
                updateUndoRedoState();
            }

            @Override
            public void onEndDrawing() {
                updateUndoRedoState();
            }

            @Override
            public void onClearDrawing() {
                updateUndoRedoState();
                // The clear button is scaled out only if it is currently visible, so the animation
                // does not replay on an already hidden button.
                if (fabClear.getVisibility() == View.VISIBLE)
                    AnimateUtils.scaleOut(fabClear, 50, 300, new OvershootInterpolator(), true);
            }

            @Override
            public void onRequestText() {
                // Starts with empty text. Cancelling drops the pending text item, and confirming
                // fills in the last text placed on the canvas.
                RequestTextDialog d = RequestTextDialog.newInstance("");
                d.setOnRequestTextListener(new RequestTextDialog.OnRequestTextListener() {

                    @Override
                    public void onRequestTextCancelled() {
                        drawView.cancelTextRequest();
                    }

                    @Override
                    public void onRequestTextConfirmed(String text) {
                        drawView.refreshLastText(text);
                    }
                });

                d.show(getSupportFragmentManager(), "requestText");
            }

            @Override
            public void onAllMovesPainted() {
                // Waits 300 ms, then refreshes undo/redo and makes the clear button invisible if
                // the canvas has no drawing.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateUndoRedoState();

                        if (!drawView.hasDrawing())
                            fabClear.setVisibility(View.INVISIBLE);
                    }
                }, 300);
            }
        });
        fabClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearDrawing();
            }
        });
    }

    private void showToolDialog() {
        SelectChoiceDialog d = SelectChoiceDialog.newInstance(getString(R.string.select_draw_tool),
                getString(R.string.pen), getString(R.string.line), getString(R.string.arrow),
                getString(R.string.rectangle), getString(R.string.circle), getString(R.string.ellipse));
        d.setOnChoiceDialogListener(new SelectChoiceDialog.OnChoiceDialogListener() {

            @Override
            public void onChoiceSelected(int index) {
                // The chosen index selects DrawingTool.values()[index], so the six labels must
                // follow the enum's declaration order; picking the first label (pen) selects the
                // first constant.
                drawView.setDrawingTool(DrawingTool.values()[index]);
            }
        });

        d.show(getSupportFragmentManager(), "choiceDialog");
    }

    private void showModeDialog() {
        SelectChoiceDialog d = SelectChoiceDialog.newInstance(getString(R.string.select_draw_mode),
                getString(R.string.draw),
                getString(R.string.text),
                getString(R.string.eraser));
        d.setOnChoiceDialogListener(new SelectChoiceDialog.OnChoiceDialogListener() {

            @Override
            public void onChoiceSelected(int index) {
                // As with tools, the labels draw, text and eraser must match DrawingMode's
                // declaration order.
                drawView.setDrawingMode(DrawingMode.values()[index]);
            }
        });

        d.show(getSupportFragmentManager(), "choiceDialog");
    }

    private void showPaintDialog() {

        // The dialog starts from the current paint. On refresh each attribute is copied back to
        // drawView, with the stroke width truncated to an int.
        DrawAttribsDialog d = DrawAttribsDialog.newInstance();
        d.setPaint(drawView.getCurrentPaintParams());
        d.setOnCustomViewDialogListener(new DrawAttribsDialog.OnCustomViewDialogListener() {

            @Override
            public void onRefreshPaint(Paint paint) {
                drawView.setDrawColor(paint.getColor())
                        .setPaintStyle(paint.getStyle())
                        .setDither(paint.isDither())
                        .setDrawWidth((int) paint.getStrokeWidth())
                        .setDrawAlpha(paint.getAlpha())
                        .setAntiAlias(paint.isAntiAlias())
                        .setLineCap(paint.getStrokeCap())
                        .setFontFamily(paint.getTypeface())
                        .setFontSize(paint.getTextSize());
            }
        });

        d.show(getSupportFragmentManager(), "drawAttribs");
    }


    /**
     * Runs only once storage permission is settled. capture[0] holds the bitmap, which is rescaled
     * to 512×512 before writing.
     */
    private void saveDrawing() {
        Object[] capture = drawView.createCapture(DrawingCapture.BITMAP);
        capture[0] = scaleBitmap((Bitmap)  capture[0], 512, 512);
        String loc = ModHelper.getRootDir() + "diyChr/diyColor.png";
        try {
            File f = new File(loc);
            // createNewFile just returns false if the file exists, and FileOutputStream then
            // truncates it, so a previous drawing is overwritten. A missing diyChr directory
            // raises IOException.
            f.createNewFile();
            FileOutputStream out = new FileOutputStream(f);
            ((Bitmap) capture[0]).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            onConvertFinished(false);
            return;
        }
        // The upload begins only after the PNG has been fully written and closed.
        startConversion();
    }

    private void loadSavedDrawing() {
        // Cleared even when the file is missing, so a later first stroke will not swap in
        // empty.png as the background.
        emptyImageLoaded = false;
        File file = new File(ModHelper.getRootDir() + "diyChr/diyColor.png");
        if(!file.exists()){
            // 2000 is passed as the Snackbar duration in milliseconds.
            Snackbar.make(fabClear, "No image", 2000).show();
            return;
        }
        drawView.setBackgroundImage(file, BackgroundType.FILE, BackgroundScale.CENTER_CROP);
    }

    private void clearDrawing() {
        drawView.restartDrawing();
    }

    private void updateUndoRedoState() {
        // The enabled state and the icon of each menu item are switched together, so the disabled
        // icon appears exactly when the action is unavailable.
        if (!drawView.canUndo()) {
            undoItem.setEnabled(false);
            undoItem.setIcon(R.drawable.ic_action_content_undo_disabled);
        } else {
            undoItem.setEnabled(true);
            undoItem.setIcon(R.drawable.ic_action_content_undo);
        }

        if (!drawView.canRedo()) {
            redoItem.setEnabled(false);
            redoItem.setIcon(R.drawable.ic_action_content_redo_disabled);
        } else {
            redoItem.setEnabled(true);
            redoItem.setIcon(R.drawable.ic_action_content_redo);
        }
    }

    // Uploads the saved PNG and stores the returned KTX file
    private void uploadDrawing(){
        List<File> files = new ArrayList<>();
        files.add(new File(ModHelper.getRootDir() + "diyChr/diyColor.png"));
        // The PNG is sent as the multipart field "file". The tag groups this request under the
        // activity. FileCallback writes the response body to diyChr/diyColor.ktx under the root
        // directory.
        OkGo.<File>post("http://203.0.113.1:28083/ktx")
                .addFileParams("file", files)
                .tag(this)
                .execute(new FileCallback(ModHelper.getRootDir(), "diyChr/diyColor.ktx") {
                    @Override
                    public void onError(Response<File> response) {
                        onConvertFinished(false);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        onConvertFinished(true);
                    }
                });
    }

    /**
     * Called for save failures, upload errors and successes alike. It dismisses the progress
     * dialog if one exists and shows convert_success or unknown_error. It calls ModHelper.killGame
     * in every case.
     */
    public void onConvertFinished(boolean success) {
        if(processingDialog != null) {
            processingDialog.dismiss();
            processingDialog = null;
        }
        Snackbar.make(fabClear, getString(success ? R.string.convert_success : R.string.unknown_error), 2000).show();
        ModHelper.killGame(this);
    }

    public void startConversion() {
        // The dialog is shown before the upload starts so it covers the whole request.
        processingDialog = new SpotsDialog(this, R.style.CustomProcessingDialog);
        processingDialog.show();
        uploadDrawing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);
        // fabClear must be found before setupListeners, which attaches a listener to it.
        fabClear = findViewById(R.id.fab_clear);

        setupToolbar();
        bindDrawView();
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_draw, menu);

        // Expects the first item of menu_draw to have a submenu whose first two entries are undo
        // and redo.
        undoItem = menu.getItem(0).getSubMenu().getItem(0);
        redoItem = menu.getItem(0).getSubMenu().getItem(1);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_draw_tool:
                showToolDialog();
                break;

            case R.id.action_draw_mode:
                showModeDialog();
                break;

            case R.id.action_draw_attrs:
                showPaintDialog();
                break;

            case R.id.action_draw_save:
                requestStoragePermission(0);
                break;

            case R.id.action_draw_background:
                requestStoragePermission(1);
                break;

            case R.id.action_undo:
                // Guarded by canUndo and canRedo, so a stale enabled state cannot trigger an
                // invalid undo or redo.
                if (drawView.canUndo()) {
                    drawView.undo();
                    updateUndoRedoState();
                }
                break;

            case R.id.action_redo:
                if (drawView.canRedo()) {
                    drawView.redo();
                    updateUndoRedoState();
                }
                break;

            case R.id.action_help:
                showHelpDialog();
                break;
            default:
                break;
        }
        // Every case, handled or not, still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case saveRequestCode:
                // Only the first result, read storage, is checked. A denial does nothing, and a
                // grant reposts the operation 600 ms later on the main thread's Handler.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            saveDrawing();
                        }
                    }, 600);
                }
                break;

            case backgroundRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadSavedDrawing();
                        }
                    }, 600);
                }
                break;
        }
    }
}

/*
 * Runs the main mod screen. Buttons in a floating action menu ask a ColorPresenter to load a
 * remote mod list, the local DIY mods, a color picker or the user screen. The presenter answers
 * through the MainView methods, which fill one shared ListView. Each row button finds its item by
 * parsing the number stored in the row's hidden id TextView and passing it back to the presenter.
 * startRefreshAnimation and showLoading disable parts of the screen, and onLoadFinished and
 * onModsLoaded turn them back on.
 */
package top.talletro.bombmod.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.color.ColorFormat;
import app.color.ColorMode;
import app.color.ColorPickerDialog;
import app.color.OnColorSelectedListener;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import dmax.dialog.SpotsDialog;

import java.util.List;

import top.talletro.bombmod.ModHelper;
import top.talletro.bombmod.R;
import top.talletro.bombmod.context.ColorPresenter;
import top.talletro.bombmod.game.DiyMod;
import top.talletro.bombmod.mods.ModInfo;
import top.talletro.bombmod.model.rank.UserRecord;
import top.talletro.bombmod.model.source.ServerInfo;

public class MainActivity extends AppCompatActivity implements MainView {
    private static String TAG = "MainActivity";

    private Context context;
    /**
     * The presenter is built during field initialisation, with this activity as its MainView, so
     * it exists before onCreate has set the layout.
     */
    private ColorPresenter presenter = new ColorPresenter(this);
    /**
     * Looked up in showModList and showSelfModList, not in initViews. onModsLoaded and showLoading
     * use it, so one of those two methods must have run before them.
     */
    private ListView modList;
    /**
     * Set by showLoading and dismissed and nulled by onModsLoaded. Null means no loading dialog is
     * showing.
     */
    private SpotsDialog progressDialog;

    FloatingActionButton refreshButton, aboutButton, changeColorButton, selfModButton, otherModsButton,helpButton,checkUpdateButton,
            userButton,mapModsButton;
    FloatingActionMenu fabMenu;

    private void initViews() {
        refreshButton = findViewById(R.id.refresh_button);
        aboutButton = findViewById(R.id.about_button);
        fabMenu = findViewById(R.id.fab_menu);
        fabMenu.bringToFront();
        changeColorButton = findViewById(R.id.chg_color_one);
        selfModButton = findViewById(R.id.self_mod);
        otherModsButton = findViewById(R.id.other_mods);
        mapModsButton = findViewById(R.id.map_mods);
        helpButton = findViewById(R.id.help_button);
        checkUpdateButton = findViewById(R.id.check_update_button);
        userButton = findViewById(R.id.user_button);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadModList("mods.json");
            }
        });
        otherModsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadModList("others.json");
            }
        });
        mapModsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The country code picks the file. For example, a zh_CN locale has country "CN"
                // and loads map_chr.json, while en_US loads maps.json.
                if (MainActivity.this.getResources().getConfiguration().locale.getCountry().equals("CN")){
                    presenter.loadModList("map_chr.json");
                }else{
                    presenter.loadModList("maps.json");
                }

            }
        });
        selfModButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadLocalMods();
            }
        });

        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutDialog();
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });

        checkUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the update check so it does not stay open over
                // whatever that check shows.
                fabMenu.close(true);
                ModHelper.checkUpdateForced(context);
            }
        });

        changeColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenu.close(true);
                presenter.pickColor(0);
            }
        });

        userButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openUserActivity();
            }
        });
    }

    private void showHelpDialog() {
        fabMenu.close(true);
        new AlertDialog.Builder(MainActivity.this)
                .setTitle(R.string.help)
                .setMessage(R.string.help_info)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // The empty listener only gives the dialog an OK button. AlertDialog buttons
                    // dismiss the dialog on their own.
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                }).create().show();
    }

    private void showAboutDialog() {
        fabMenu.close(true);
        new AlertDialog.Builder(MainActivity.this)
                .setTitle(R.string.about)
                .setMessage(R.string.about_info)
                .setNegativeButton(R.string.web_blog,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button hands a VIEW intent for the blog address to whatever
                        // app handles it.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://blog.example/bs"));
                        startActivity(intent);
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                }).create().show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Listeners and callbacks read this field, so it is null until onCreate runs.
        context = this;
        // initViews must run before requestStoragePermission, because when permission is already
        // held that method clicks refreshButton, which needs both the view and its listener.
        presenter.start();
        initViews();
        requestStoragePermission(this);
    }

    /**
     * Both permissions are requested together under REQUEST_READ. onRequestPermissionsResult
     * checks only the first entry.
     */
    private static String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private final static int REQUEST_READ = 1001;

    public void requestStoragePermission(final Activity context) {
        try {
            // Only the write permission is checked. If it is held, the first list loads at once
            // through the refresh click. Otherwise a toast explains why and the system dialog
            // opens, and nothing is loaded from here.
            int i = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (i != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.require_sd, Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(context,
                        PERMISSIONS, REQUEST_READ);
            }else{
                refreshButton.callOnClick();
            }
        } catch (Exception e) {
            // Any exception is printed and dropped, and the screen stays without a list.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_READ:
                // An empty result, which comes back when the request is interrupted, counts as
                // denied and closes the activity. The granted branch loads nothing, so the list
                // appears only after a list button is pressed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, R.string.require_sd, Toast.LENGTH_LONG).show();
                    ((Activity) context).finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * The empty bodies below mean this screen ignores detail, source and ranking callbacks.
     */
    @Override
    public void showSelfModDetail(DiyMod detail) {

    }

    @Override
    public void showSourceList(List<ServerInfo> serverInfo) {

    }

    @Override
    public void showRanking(List<UserRecord> userItems) {

    }

    @Override
    public void showModList(List<ModInfo> list) {
        // Each call builds a new adapter over the given list and replaces the previous one.
        modList = findViewById(R.id.mod_list);
        int count = 0;
        // Items are numbered by position so the row's hidden id text can carry it. For example,
        // the third item gets priority 2, and its button parses "2" and calls downloadMod(2).
        for (ModInfo mi : list) {
            mi.priority = count++;
        }
        CommonAdapter adapter = new CommonAdapter<ModInfo>(context, R.layout.layout_mod_item, list) {
            @Override
            public void convert(ViewHolder viewHolder, ModInfo mm, int position1) {
                // Code 0 is up to date and disables the button, 1 asks for a download and 2 for an
                // update. Any other code leaves the label empty but keeps the button enabled,
                // since only 0 disables it.
                int code = mm.checkUpdate();
                String operate = "";
                switch (code) {
                    case 0:
                        operate = context.getString(R.string.already_update);
                        break;
                    case 1:
                        operate = context.getString(R.string.need_download);
                        break;
                    case 2:
                        operate = context.getString(R.string.need_update);
                        break;
                }
                // The second line reads as the localized author label, the author, ". " and then
                // the mod's own info text.
                String info = context.getString(R.string.author) + mm.author;
                info += ". " + mm.info;
                viewHolder.setText(R.id.name, mm.name)
                        .setText(R.id.info, info)
                        .setText(R.id.delete_btn, operate)
                        .setEnabled(R.id.delete_btn, code != 0)
                        .setText(R.id.id, String.valueOf(mm.priority))
                ;
                viewHolder.setOnClickListener(R.id.delete_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id TextView is reached through the button's direct parent, so both
                        // must stay in the same parent layout in layout_mod_item.
                        TextView idview = ((View)(v.getParent())).findViewById(R.id.id);
                        int index = Integer.valueOf((String)idview.getText());
                        presenter.downloadMod(index);
                    }
                });

            }
        };
        modList.setAdapter(adapter);


    }

    @Override
    public void onModsLoaded(List<ModInfo> mods, boolean doUpdate) {
        // A null check lets this run even when showLoading never created a dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // When the flag is true, the load came from a download, so success is reported.
        if (doUpdate) {
            showToastRes(R.string.download_success);
        }
        modList.setEnabled(true);
        // The adapter set by showModList is reused, so showModList must have run first. The new
        // items keep whatever priority they already hold, because the numbering loop is not
        // repeated here.
        CommonAdapter adapter = ((CommonAdapter) modList.getAdapter());
        adapter.clear();
        adapter.addAll(mods);
        ModHelper.killGame(context);
    }

    @Override
    public void showSelfModList(List<DiyMod> mods) {
        //末尾追加一个空项，用于新建MOD
        modList = findViewById(R.id.mod_list);
        // Real mods get indexes 0 to n-1. The added empty item gets -1, which marks the row used
        // to create a new mod.
        int count = 0;
        for (DiyMod mi : mods) {
            mi.index = count++;
        }
        DiyMod empty = new DiyMod();
        empty.index = -1;
        // The caller's list is changed in place. For example, three mods give four rows, and the
        // last has index -1.
        mods.add(empty);
        CommonAdapter adapter = new CommonAdapter<DiyMod>(context, R.layout.layout_self_mod_item, mods) {
            @Override
            public void convert(ViewHolder viewHolder, DiyMod mm, int position1) {
                // Rows are recycled, so both branches set all five visibilities. Otherwise a
                // reused view would keep the other kind of layout.
                if(mm.index >= 0){
                    viewHolder.setText(R.id.name, mm.name)
                            .setVisibility(R.id.name,View.VISIBLE)
                            .setVisibility(R.id.delete_btn,View.VISIBLE)
                            .setVisibility(R.id.edit_btn,View.VISIBLE)
                            .setVisibility(R.id.new_btn,View.INVISIBLE)
                            .setVisibility(R.id.new_mod_name,View.INVISIBLE)
                            .setText(R.id.id, String.valueOf(mm.index))
                    ;
                    viewHolder.setOnClickListener(R.id.delete_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView idview = ((View)(v.getParent())).findViewById(R.id.id);
                            // The variable is final so the confirm-dialog listener can read it.
                            // The mod is deleted only after the user confirms.
                            final int index = Integer.valueOf((String)idview.getText());
                            new AlertDialog.Builder(context)
                                    .setTitle(R.string.warning)
                                    .setMessage(R.string.ensure_remove)
                                    .setPositiveButton(R.string.yes_delete,new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            presenter.deleteLocalMod(index);
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .create()
                                    .show();

                        }
                    });
                    viewHolder.setOnClickListener(R.id.edit_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView idview = ((View)(v.getParent())).findViewById(R.id.id);
                            final int index = Integer.valueOf((String)idview.getText());
                                // Editing only shows a toast with the row index. No presenter call
                                // is made.
                                Toast.makeText(context,"Editing "+String.valueOf(index),Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    viewHolder.setVisibility(R.id.name,View.INVISIBLE)
                            .setVisibility(R.id.delete_btn,View.INVISIBLE)
                            .setVisibility(R.id.edit_btn,View.INVISIBLE)
                            .setVisibility(R.id.new_btn,View.VISIBLE)
                            .setVisibility(R.id.new_mod_name,View.VISIBLE)
                    ;
                    viewHolder.setOnClickListener(R.id.new_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The name field sits in the same parent as the button. Its text, even
                            // if empty, goes to createLocalMod unchanged.
                            EditText editText = ((View)(v.getParent())).findViewById(R.id.new_mod_name);
                            String modName = editText.getText().toString();
                            presenter.createLocalMod(modName);
                        }
                    });
                }

            }
        };
        modList.setAdapter(adapter);

    }

    @Override
    public void showToastRes(int resid) {
        // A resource id of 0 means no message, so no toast is shown.
        if (resid != 0) {
            Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorAndFinish(int resid) {
        if (resid != 0) {
            Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
        }
        // The activity finishes whether or not a message was shown.
        finish();
    }

    @Override
    public void onLoadFinished(int code) {
        // Only a code of 0 or less shows a network error. Every call stops the spin and
        // re-enables the three buttons that startRefreshAnimation disabled.
        if (code <= 0) {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        //停止动画
        refreshButton.clearAnimation();
        refreshButton.setEnabled(true);
        otherModsButton.setEnabled(true);
        mapModsButton.setEnabled(true);
    }

    @Override
    public void showColorPicker(int color) {
        new ColorPickerDialog.Builder()
                .initialColor(color)
                .colorMode(ColorMode.RGB)
                .colorFormat(ColorFormat.DECIMAL)
                .onColorSelected(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        // Masking drops the alpha byte and %06X pads to six uppercase hex digits.
                        // For example, 0xFF3366CC becomes "3366CC" and 0xFF00000A becomes
                        // "00000A".
                        String rgbString = String.format("%06X", (0xFFFFFF & color));
                        presenter.saveColorScheme(rgbString);
                    }
                })
                .showColorIndicator(true)
                .create()
                .show(getSupportFragmentManager(), "ColorOMaticDialog");
    }

    @Override
    public void showLoading() {
        // Each call makes a new dialog and overwrites the field. modList must already be set,
        // because it is disabled here.
        progressDialog = new SpotsDialog(context, R.style.CustomWaitingDialog);
        progressDialog.show();
        modList.setEnabled(false);
    }

    @Override
    public void startRefreshAnimation() {
        // These buttons stay disabled while loading. In this class only onLoadFinished enables them
        // again.
        refreshButton.setEnabled(false);
        otherModsButton.setEnabled(false);
        mapModsButton.setEnabled(false);
        fabMenu.close(true);
        // The rotation runs on refreshButton until onLoadFinished clears it.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        refreshButton.startAnimation(animation);
    }

    @Override
    public void openUserActivity() {
        Intent userActivity = new Intent(context,UserActivity.class);
        startActivity(userActivity);
    }
}

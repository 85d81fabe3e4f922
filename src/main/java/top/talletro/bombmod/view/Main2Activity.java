/*
 * Main screen that lists game mods, the user's local mods, third-party mod sources or player
 * rankings in one shared list, acting as the view for a ColorPresenter. A drawer choice stores a
 * mode key in currentSource and asks the presenter for the matching data. The presenter answers
 * through the show* callbacks, each of which gives modList a new CommonAdapter and then reinstalls
 * the swipe-to-refresh listener. That listener, the floating button, the download buttons and
 * onLoadFinished all read currentSource again when they run, so each one acts on the mode that is
 * current at that moment. The spinner from showLoading and the disabled list stay in place until
 * onModsLoaded clears them.
 */
package top.talletro.bombmod.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.color.ColorFormat;
import app.color.ColorMode;
import app.color.ColorPickerDialog;
import app.color.OnColorSelectedListener;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.List;

import top.talletro.bombmod.ModHelper;
import top.talletro.bombmod.R;
import top.talletro.bombmod.context.ColorPresenter;
import top.talletro.bombmod.game.DiyMod;
import top.talletro.bombmod.mods.ModInfo;
import top.talletro.bombmod.model.rank.UserRecord;
import top.talletro.bombmod.model.source.ServerInfo;

public class Main2Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MainView {

    /**
     * Both permissions are requested together under request code 1001. The order matters because
     * onRequestPermissionsResult only checks grantResults[1], the write permission.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds this activity; it is assigned first in onCreate and then used for adapters, dialogs,
     * intents and preferences.
     */
    Context context;
    /**
     * One list view shared by every mode. Each show* method looks it up again by R.id.mod_list and
     * replaces its adapter, so the item type it holds depends on the last callback.
     */
    ListView modList;
    /**
     * Shown only in the "diy" and "third_party_source" modes, where a click opens the add-mod or
     * add-source dialog (see onCreate).
     */
    FloatingActionButton fab;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Created at field initialisation with this activity as its MainView; it starts every load and
     * answers through the show*, onModsLoaded and onLoadFinished callbacks.
     */
    private ColorPresenter presenter = new ColorPresenter(this);
    /**
     * Mode key: "official", "other", "map", "diy", "3v3_rank", "poson_rank_1" to "poson_rank_4",
     * "third_party_source", or "TPS_" followed by a source's base URL. Refresh, title, floating
     * button, download and load-failure handling all branch on it.
     */
    private String currentSource = "official";
    /**
     * Non-null only between showLoading and the next onModsLoaded, which dismisses the dialog and
     * resets this to null.
     */
    private SpotsDialog waitingDialog;

    /**
     * Fills the drawer header from ModHelper's saved preferences. Missing values keep the layout's
     * default text: an empty account, a score or gold of -1, or an empty title.
     */
    private void fillNavHeader() {
        View headerView = navigationView.getHeaderView(0);
        CircleImageView civ = headerView.findViewById(R.id.imageView);
        SharedPreferences preferences = ModHelper.getPreferences(context);
        // When no character has been saved, "none" is passed to ModHelper.getHeadIcon, which picks
        // the header image.
        civ.setImageResource(ModHelper.getHeadIcon(preferences.getString("character", "none")));
        TextView userName = headerView.findViewById(R.id.user_name);
        TextView userInfo = headerView.findViewById(R.id.user_info);
        String account = preferences.getString("account", "");
        if (!account.equals("")) {
            userName.setText(account);
        }
        int score = preferences.getInt("score", -1);
        int gold = preferences.getInt("gold", -1);
        // Both values must be non-negative; if either is missing the info line is left as it is.
        // For example, a score of 120 and gold of 5 give "积分: 120  金币: 5".
        if (gold >= 0 && score >= 0) {
            userInfo.setText("积分: " + score + "  金币: " + gold);
        }
        String titleName = preferences.getString("title", "");
        if (!titleName.equals("")) {
            TextView tvTitle = headerView.findViewById(R.id.title_text);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(titleName);
        }
        // The VIP badge is only ever made visible here; nothing in this method hides it again.
        if (preferences.getBoolean("vip", false)) {
            TextView vipText = headerView.findViewById(R.id.vip_text);
            vipText.setVisibility(View.VISIBLE);
        }
        // The navigation view's first child is cast to NavigationMenuView so that the menu list's
        // vertical scrollbar can be turned off.
        if (navigationView != null) {
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    /**
     * Sets the spinner colours and replaces the refresh listener. Each show* method calls this
     * after setting its adapter. The listener reads currentSource when the user pulls, so a
     * refresh repeats the load for whichever mode is active.
     */
    private void setupRefresh() {
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A third-party mode keeps its base URL after the 4-character "TPS_" prefix. For
                // example, "TPS_abc/" gives the base "abc/", and the request is for
                // "abc/mods.json".
                if (currentSource.startsWith("TPS_")) {
                    String baseURL = currentSource.substring(4);
                    Log.d("TPSURL", baseURL);
                    presenter.loadSourceModList(baseURL + "mods.json");
                    return;
                }
                // These cases mirror the loads started in onNavigationItemSelected. A key not
                // listed here starts no load.
                switch (currentSource) {
                    case "other":
                        presenter.loadModList("others.json");
                        break;
                    case "map":
                        // The map list depends on the device locale: country "CN" loads
                        // map_chr.json and every other country loads maps.json, the same rule the
                        // drawer uses.
                        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                            presenter.loadModList("map_chr.json");
                        } else {
                            presenter.loadModList("maps.json");
                        }
                        break;
                    case "official":
                        presenter.loadModList("mods.json");
                        break;
                    case "3v3_rank":
                        presenter.loadRanking("http://203.0.113.10/api");
                        break;
                    case "poson_rank_1":
                        presenter.loadRanking("http://203.0.113.11:43255/api/rank/alltime?length=100&token=YOUR_API_TOKEN");
                        break;
                    case "poson_rank_2":
                        presenter.loadRanking("http://203.0.113.12:43255/api/rank/alltime?length=100&token=YOUR_API_TOKEN");
                        break;
                    case "poson_rank_3":
                        presenter.loadRanking("http://203.0.113.13:43255/api/rank/alltime?length=100&token=YOUR_API_TOKEN");
                        break;
                    case "poson_rank_4":
                        presenter.loadRanking("http://203.0.113.14:43255/api/rank/alltime?length=100&token=YOUR_API_TOKEN");
                        break;
                    case "diy":
                        presenter.loadLocalMods();
                        break;
                    case "third_party_source":
                        presenter.loadSources();
                        break;
                }
            }
        });
    }

    /**
     * First resets the title to the app name, then replaces it for the ranking and source-list
     * modes. The mod-list modes, "diy" and any "TPS_" key keep the app name.
     */
    private void updateTitle() {
        setTitle(R.string.app_name);
        if (currentSource.equals("3v3_rank")) {
            setTitle(R.string.deva_3v3_rank);
        }
        if (currentSource.equals("poson_rank_1")) {
            setTitle(R.string.poson_ranking_1);
        }
        if (currentSource.equals("poson_rank_2")) {
            setTitle(R.string.poson_ranking_2);
        }
        if (currentSource.equals("poson_rank_3")) {
            setTitle(R.string.poson_ranking_3);
        }
        if (currentSource.equals("poson_rank_4")) {
            setTitle(R.string.poson_ranking_4);
        }
        if (currentSource.equals("third_party_source")) {
            setTitle(R.string.third_party_mod_source);
        }
    }

    /**
     * A plain information dialog; its OK button only closes it.
     */
    private void showHelp() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.help)
                .setMessage(R.string.help_info)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    /**
     * Besides OK, the negative button opens the blog page in whatever app handles ACTION_VIEW for
     * that URI.
     */
    private void showAbout() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.about)
                .setMessage(R.string.about_info)
                .setNegativeButton(R.string.web_blog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("https://blog.example/bs");
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    /**
     * The entered name goes to createLocalMod exactly as typed.
     */
    private void showAddModDialog() {
        // Unlike the source dialog, this one keeps AlertDialog's default button handling, so OK
        // closes it even when the name is empty.
        AlertDialog.Builder dialog = new AlertDialog.Builder(Main2Activity.this);
        dialog.setTitle(R.string.new_mod);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_new_mod, null);
        final EditText nameInput = layout.findViewById(R.id.new_name);
        dialog.setView(layout);
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String newItemName = nameInput.getText().toString();
                presenter.createLocalMod(newItemName);
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        dialog.show();
    }

    /**
     * Builds the dialog for adding a third-party source, with a name field, a URL field and a help
     * link. The positive button's behaviour is only attached after show() has run.
     */
    private void showAddSourceDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle((CharSequence) null);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_new_third_party_source, null);
        final EditText nameInput = layout.findViewById(R.id.new_name);
        final EditText urlInput = layout.findViewById(R.id.new_url);
        TextView linkText = layout.findViewById(R.id.link_text);
        dialog.setView(layout);
        // Opens the page that explains how third-party sources work in an external viewer.
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://docs.example/bs/static/how_to_tps.php");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        // This empty listener makes the dialog create a positive button; its click handling is
        // replaced below.
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        // AlertDialog creates its buttons when it is shown, so getButton can only return the
        // positive button after show().
        final AlertDialog dialog2 = dialog.create();
        dialog2.show();
        // The positive button is replaced so the dialog stays open on invalid input
        dialog2.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean wantToCloseDialog = false;
                ServerInfo newItem = new ServerInfo();
                newItem.name = nameInput.getText().toString();
                newItem.baseURL = urlInput.getText().toString();
                // A trailing slash is added so that later baseURL + "mods.json" forms a path. For
                // example, "abc" becomes "abc/" and then "abc/mods.json". An input already ending
                // in "/" is left unchanged.
                if (!newItem.baseURL.endsWith("/")) {
                    newItem.baseURL = newItem.baseURL + "/";
                }
                // Names of zero or one character put an error on the name field and keep the
                // dialog open. Any longer name is passed to addSource and the dialog closes.
                if (newItem.name.length() <= 1) {
                    nameInput.setError("Empty");
                } else {
                    wantToCloseDialog = true;
                    presenter.addSource(newItem);
                }
                if (wantToCloseDialog)
                    dialog2.dismiss();
            }

        });
    }

    /**
     * Checks only the write permission. If it is missing, a toast is shown and both storage
     * permissions are requested with code 1001; onRequestPermissionsResult then loads the list if
     * access is granted. If access is already granted, the official mods.json is loaded at once.
     * Exceptions are printed and swallowed, so a failure here loads nothing.
     */
    public void loadModsWithPermission(Activity activity) {
        try {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.require_sd, Toast.LENGTH_SHORT).show();
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        storagePermissions,
                        1001
                );
            } else {
                presenter.loadModList("mods.json");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The list loads once write, the second of storagePermissions, is granted.
        if (requestCode == 1001 && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            presenter.loadModList("mods.json");
        }
    }

    @Override
    public void showToast(String message) {
        // The snackbar is anchored to the toolbar; its "Action" button has no listener.
        Snackbar.make(findViewById(R.id.toolbar), message, Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show();
    }

    @Override
    public void showModList(List<ModInfo> modList) {
        this.modList = findViewById(R.id.mod_list);
        int idx = 0;
        for (ModInfo mod : modList) {
            mod.priority = idx++;
        }
        this.modList.setAdapter(new CommonAdapter<ModInfo>(context, R.layout.layout_mod_item, modList) {

            @Override
            public void convert(ViewHolder holder, final ModInfo modInfo, final int pos) {
                String modInfoString;
                // checkUpdate codes: 0 is up to date, which shows that label and disables the
                // button; 1 needs a download; 2 needs an update. Any other code shows an empty
                // label but keeps the button enabled, because the button is enabled for every code
                // except 0.
                int isUpdate = modInfo.checkUpdate();
                switch (isUpdate) {
                    case 0:
                        modInfoString = context.getString(R.string.already_update);
                        break;
                    case 1:
                        modInfoString = context.getString(R.string.need_download);
                        break;
                    case 2:
                        modInfoString = context.getString(R.string.need_update);
                        break;
                    default:
                        modInfoString = "";
                        break;
                }
                // The info line has the form author label + author + ". " + info text.
                String myModInfo = context.getString(R.string.author) + modInfo.author;
                myModInfo = myModInfo + ". " + modInfo.info;
                holder.setText(R.id.name, modInfo.name)
                        .setText(R.id.info, myModInfo)
                        .setText(R.id.delete_btn, modInfoString)
                        .setEnabled(R.id.delete_btn, isUpdate != 0)
                        .setText(R.id.id, String.valueOf(modInfo.priority))
                        .setOnClickListener(R.id.delete_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The mod's index is found through the clicked button's parent row
                                // and its id TextView, whose text was set from priority above, and
                                // then parsed back into an int.
                                TextView t = ((View) view.getParent()).findViewById(R.id.id);
                                int priority = Integer.valueOf((String) t.getText());
                                // The download directory is set on every click before downloadMod,
                                // because the same presenter serves both the official store and
                                // third-party sources. A TPS source uses its own base URL.
                                if (currentSource.startsWith("TPS_")) {
                                    String baseURL = currentSource.substring(4);
                                    presenter.setBaseUrl(baseURL);
                                } else {
                                    presenter.setBaseUrl("http://bomb-YOUR_APP_ID.coscd.myqcloud.com/modpub/");
                                }
                                // The download location must be set before this call, as done just
                                // above.
                                presenter.downloadMod(priority);
                            }
                        });
            }
        });
        setupRefresh();
    }

    @Override
    public void onModsLoaded(List<ModInfo> modList, boolean showToast) {
        // Precondition: a list adapter of type CommonAdapter is already set on modList, as done by
        // showModList(List). Otherwise the cast or the null modList fails.
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
        if (showToast) {
            showToastRes(R.string.download_success);
        }
        // Re-enables the list that showLoading disabled.
        this.modList.setEnabled(true);
        CommonAdapter viewAdapter = (CommonAdapter) this.modList.getAdapter();
        // The items of the existing adapter are replaced in place rather than setting a new
        // adapter, and no refresh listener is reinstalled here.
        viewAdapter.clear();
        viewAdapter.addAll(modList);
        ModHelper.killGame(context);
    }

    @Override
    public void showSelfModDetail(DiyMod diyMod) {
        // Name and path travel in a nested Bundle under the key "bundle", so DiyModActivity must
        // read that extra as a bundle.
        Intent intent = new Intent(context, DiyModActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", diyMod.name);
        bundle.putString("path", diyMod.path);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.deva_mod) {
            currentSource = "official";
            fab.setVisibility(View.INVISIBLE);
            presenter.loadModList("mods.json");
        } else if (id == R.id.other_mods) {
            currentSource = "other";
            fab.setVisibility(View.INVISIBLE);
            presenter.loadModList("others.json");
        } else if (id == R.id.map_mods) {
            currentSource = "map";
            fab.setVisibility(View.INVISIBLE);
            if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                presenter.loadModList("map_chr.json");
            } else {
                presenter.loadModList("maps.json");
            }
        } else if (id == R.id.self_mod) {
            currentSource = "diy";
            fab.setVisibility(View.VISIBLE);
            presenter.loadLocalMods();
        } else if (id == R.id.about_button) {
            showAbout();
        } else if (id == R.id.help_button) {
            showHelp();
        } else if (id == R.id.user_button) {
            openUserActivity();
        } else if (id == R.id.chg_color_one) {
            presenter.pickColor(0);
        } else if (id == R.id.delete_mods) {
            // Mods are only deleted when the user confirms in this dialog; cancel does nothing.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.ensure_remove)
                    .setPositiveButton(R.string.yes_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.deleteMods();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create()
                    .show();
        } else if (id == R.id.buy_tickets) {
            // Opens an external web page. onCreate hides this item for every locale country other
            // than "CN".
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://203.0.113.10:28088/");
            intent.setData(content_url);
            startActivity(intent);
        } else if (id == R.id.update_button) {
            ModHelper.checkUpdateForced(context);
        } else if (id == R.id.deva_3v3_rank) {
            currentSource = "3v3_rank";
            fab.setVisibility(View.INVISIBLE);
            presenter.loadRanking("http://203.0.113.10/api");
        } else if (id == R.id.poson_rank_1) {
            currentSource = "poson_rank_1";
            fab.setVisibility(View.INVISIBLE);
            presenter.loadRanking("http://203.0.113.11:43255/api/rank/alltime?length=100&token=YOUR_API_TOKEN");
        } else if (id == R.id.add_mod_source) {
            currentSource = "third_party_source";
            // The floating button is shown in the source-list mode so that the user can add a
            // source.
            fab.setVisibility(View.VISIBLE);
            presenter.loadSources();
        } else if (id == R.id.diy_skin) {
            openDiySkin();
        }

        // This also runs for items that leave currentSource unchanged, and then it sets the title
        // for the current mode again.
        updateTitle();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void showSourceList(final List<ServerInfo> servers) {
        modList = findViewById(R.id.mod_list);
        int idx = 0;
        for (ServerInfo item : servers) {
            item.index = idx++;
        }
        modList.setAdapter(new CommonAdapter<ServerInfo>(context, R.layout.layout_third_party_source_item, servers) {
            @Override
            public void convert(ViewHolder holder, final ServerInfo modInfo, int pos) {
                holder.setText(R.id.name, modInfo.name)
                        .setText(R.id.id, String.valueOf(modInfo.index))
                        .setOnClickListener(R.id.delete_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                View parent = (View) view.getParent();
                                TextView t = parent.findViewById(R.id.id);
                                // The index is read from the row's id text, which was set from
                                // index above.
                                final int idToRemove = Integer.valueOf((String) t.getText());
                                new AlertDialog.Builder(context)
                                        .setTitle(R.string.warning)
                                        .setMessage(R.string.ensure_remove_tps)
                                        .setPositiveButton(R.string.yes_delete, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                presenter.removeSource(idToRemove);
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        })
                        .setOnClickListener(R.id.use_source_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                View parent = (View) v.getParent();
                                TextView t = parent.findViewById(R.id.id);
                                final int idToUse = Integer.valueOf((String) t.getText());
                                // Putting the base URL into the mode key lets refresh, download
                                // and onLoadFinished get it back with substring(4). For example, a
                                // source whose base is "abc/" gives "TPS_abc/" and loads
                                // "abc/mods.json".
                                currentSource = "TPS_" + servers.get(idToUse).baseURL;
                                presenter.loadSourceModList(servers.get(idToUse).baseURL + "mods.json");
                                // Hidden because sources can only be added from the source list.
                                fab.setVisibility(View.INVISIBLE);
                            }
                        });
            }
        });
        setupRefresh();
    }

    @Override
    public void showErrorAndFinish(int resourceID) {
        // A resource ID of 0 means no message; the activity finishes in every case.
        if (resourceID != 0) {
            Toast.makeText(this, resourceID, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    @Override
    public void showSelfModList(List<DiyMod> modList) {
        this.modList = findViewById(R.id.mod_list);
        int idx = 0;
        for (DiyMod diyMod : modList) {
            diyMod.index = idx++;
        }
        final DiyMod newMod = new DiyMod();
        newMod.index = -1;
        this.modList.setAdapter(new CommonAdapter<DiyMod>(context, R.layout.layout_self_mod_item, modList) {

            @Override
            public void convert(ViewHolder holder, final DiyMod diyMod, final int pos) {
                // List rows are recycled, so each branch sets every visibility explicitly;
                // otherwise a reused row could keep controls from the other layout.
                if (diyMod.index >= 0) {
                    holder.setText(R.id.name, diyMod.name)
                            .setVisibility(R.id.name, View.VISIBLE)
                            .setVisibility(R.id.delete_btn, View.VISIBLE)
                            .setVisibility(R.id.edit_btn, View.VISIBLE)
                            .setVisibility(R.id.new_btn, View.INVISIBLE)
                            .setVisibility(R.id.new_mod_name, View.INVISIBLE)
                            .setText(R.id.id, String.valueOf(diyMod.index))
                            .setOnClickListener(R.id.delete_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    View parent = (View) view.getParent();
                                    TextView t = parent.findViewById(R.id.id);
                                    // The index comes from the row's id text, set from
                                    // diyMod.index above.
                                    final int idToRemove = Integer.valueOf((String) t.getText());
                                    new AlertDialog.Builder(context)
                                            .setTitle(R.string.warning)
                                            .setMessage(R.string.ensure_remove)
                                            .setPositiveButton(R.string.yes_delete, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // A confirmed delete passes the row index to
                                                    // deleteLocalMod.
                                                    presenter.deleteLocalMod(idToRemove);
                                                }
                                            })
                                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            })
                            .setOnClickListener(R.id.edit_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    View parent = (View) view.getParent();
                                    TextView t = parent.findViewById(R.id.id);
                                    // The edit action reads the row's index in the same way and
                                    // passes it to editLocalMod.
                                    int index = Integer.valueOf((String) t.getText());
                                    presenter.editLocalMod(index);
                                }
                            });
                } else {
                    holder.setVisibility(R.id.name, View.INVISIBLE)
                            .setVisibility(R.id.delete_btn, View.INVISIBLE)
                            .setVisibility(R.id.edit_btn, View.INVISIBLE)
                            .setVisibility(R.id.new_btn, View.VISIBLE)
                            .setVisibility(R.id.new_mod_name, View.VISIBLE)
                            .setOnClickListener(R.id.new_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    View parent = (View) view.getParent();
                                    // The name is read from the EditText in the same row, found
                                    // through the button's parent.
                                    EditText et = parent.findViewById(R.id.new_mod_name);
                                    String name = et.getText().toString();
                                    presenter.createLocalMod(name);
                                }
                            });
                }
            }
        });
        setupRefresh();
    }

    @Override
    public void showToastRes(int resourceID) {
        // A resource ID of 0 shows nothing.
        if (resourceID != 0) {
            Snackbar.make(findViewById(R.id.toolbar), resourceID, Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
        }
    }

    @Override
    public void showRanking(List<UserRecord> items) {
        modList = findViewById(R.id.mod_list);
        int idx = 0;
        for (UserRecord item : items) {
            item.selected = idx++;
        }
        modList.setAdapter(new CommonAdapter<UserRecord>(context, R.layout.layout_user_rank_item, items) {
            @Override
            public void convert(ViewHolder holder, final UserRecord item, int pos) {
                if (item.selected >= 0) {
                    holder.setText(R.id.user_account, item.user)
                            .setText(R.id.user_nickname, item.nickname)
                            .setText(R.id.user_rank, "" + item.rank)
                            .setText(R.id.user_score, "" + item.rankScore)
                            .setImageResource(R.id.user_spaz, ModHelper.getHeadIcon(item.spaz.toLowerCase()));
                }
            }
        });
        setupRefresh();
    }

    @Override
    public void onLoadFinished(int responseCode) {
        // Stops the refresh spinner after every finished load.
        swipeRefresh.setRefreshing(false);
        // A negative response code in a third-party mode means the source failed. The screen falls
        // back to the source list, shows the floating button again and reloads the sources. The
        // title is not updated here.
        if (currentSource.startsWith("TPS_") && responseCode < 0) {
            showToastRes(R.string.third_party_source_invalid);
            currentSource = "third_party_source";
            fab.setVisibility(View.VISIBLE);
            presenter.loadSources();
        }
    }

    @Override
    public void showColorPicker(int curColor) {
        new ColorPickerDialog.Builder()
                .initialColor(curColor)
                .colorMode(ColorMode.RGB)
                .colorFormat(ColorFormat.DECIMAL)
                .onColorSelected(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        String hexValue = String.format("%06X", (0xFFFFFF & color));
                        presenter.saveColorScheme(hexValue);
                    }
                })
                .showColorIndicator(true)
                .create()
                .show(getSupportFragmentManager(), "ColorOMaticDialog");
    }

    @Override
    public void showLoading() {
        // A new dialog is created on every call, and the field refers only to the latest one.
        waitingDialog = new SpotsDialog(context, R.style.CustomWaitingDialog);
        waitingDialog.show();
        // Stays disabled until onModsLoaded(List, boolean) runs.
        modList.setEnabled(false);
    }

    @Override
    public void startRefreshAnimation() {
        // onLoadFinished stops this animation.
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void openUserActivity() {
        Intent intent = new Intent(context, UserActivity.class);
        startActivity(intent);
    }

    public void openDiySkin() {
        // "diyChr" is appended directly to the string returned by ModHelper.getRootDir(), so any
        // path separator must come from that string. The drawing screen opens only if that
        // directory exists; otherwise a message is shown.
        File diyDir = new File(ModHelper.getRootDir() + "diyChr");
        if (diyDir.exists() && diyDir.isDirectory()) {
            Intent intent = new Intent(context, DrawActivity.class);
            startActivity(intent);
        } else {
            showToastRes(R.string.error_no_diy_skin);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a second press goes to the default behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is assigned first because later steps pass it to helpers and adapters. The first
        // load is started last, after the floating button, the drawer, the navigation view and
        // swipeRefresh have been looked up, because its callbacks use them.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main2);
        presenter.start();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do something only in the two modes that show the button.
                if (currentSource.equals("diy")) {
                    showAddModDialog();
                } else if (currentSource.equals("third_party_source")) {
                    showAddSourceDialog();
                }
            }
        });

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle links the drawer to the toolbar icon, and syncState sets the icon for the
        // drawer's current state.
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        fillNavHeader();
        navigationView.setNavigationItemSelectedListener(this);
        // The ticket link is hidden for every locale country other than "CN", so in that case only
        // onNavigationItemSelected can open it from a menu that shows it.
        if (!getResources().getConfiguration().locale.getCountry().equals("CN")) {
            navigationView.getMenu().findItem(R.id.buy_tickets).setVisible(false);
        }
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        loadModsWithPermission(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_about) {
            showAbout();
            return true;
        } else if (id == R.id.action_help) {
            showHelp();
            return true;
        } else if (id == R.id.action_update) {
            ModHelper.checkUpdateForced(context);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

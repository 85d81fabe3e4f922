/*
 * Hosts the editor for one mod. onCreate reads the mod's name and path from the launching intent's
 * "bundle" extra, shows them in the drawer header, and asks a FlowPresenter to import that mod's
 * flow. The presenter renders its GameConfig model by calling back through the BaseView methods
 * showFlowList, showEpic, showToastRes and showErrorAndFinish. Drawer items either save or export
 * through the presenter directly, or open a DialogItem editor through showActionDialog, which
 * hands confirmed input back to the presenter. Pressing back outside the drawer asks whether to
 * save before finishing.
 */
package top.talletro.bombmod.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.Collections;
import java.util.List;

import top.talletro.bombmod.R;
import top.talletro.bombmod.context.FlowPresenter;
import top.talletro.bombmod.extra.dialog.DialogItem;
import top.talletro.bombmod.extra.dialog.GameDescriptionDialog;
import top.talletro.bombmod.extra.dialog.MapSelectDialog;
import top.talletro.bombmod.extra.dialog.NewBombDialog;
import top.talletro.bombmod.extra.dialog.NewMessageDialog;
import top.talletro.bombmod.extra.dialog.NewNpcDialog;
import top.talletro.bombmod.extra.dialog.PlayerPosDialog;
import top.talletro.bombmod.extra.dialog.TemplateSelectDialog;
import top.talletro.bombmod.game.GameConfig;
import top.talletro.bombmod.game.GameFlowItem;

public class DiyModActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BaseView {

    /**
     * Created first in onCreate and never replaced; every view callback and dialog reads the
     * GameConfig model through it.
     */
    private FlowPresenter presenter;
    /**
     * Holds the activity itself, set at the top of onCreate; anonymous listeners cast it back to
     * DiyModActivity to call finish.
     */
    private Context context;
    private ListView gameFlowList;
    private NavigationView navView;
    private DrawerLayout drawerLayout;
    /**
     * Both come from the intent bundle; they feed the drawer header and importFlow.
     */
    private String modName, modPath;

    /**
     * Wraps a DialogItem's view and title in a non-cancelable-by-touch AlertDialog. The positive
     * button gets a null listener here because its real handler is attached after the dialog is
     * shown.
     */
    private void showActionDialog(final DialogItem item) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(item.getView())
                .setTitle(item.getTitle())
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create();
        // A tap outside would close the dialog without running onConfirm, so only the buttons can
        // close it.
        dialog.setCanceledOnTouchOutside(false);

        // The positive button only closes the dialog once the item accepts its input
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns the button only after the dialog has been shown, which is why
                // this is done in onShow. Replacing the button's own click listener stops
                // AlertDialog from dismissing automatically.
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When onConfirm returns false the dialog stays open so the user can
                        // correct the input.
                        if(!item.onConfirm()) return;
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Header view 0 must exist in the layout. modName and modPath must already be read from the
     * bundle, which onCreate does before calling this.
     */
    private void updateNavHeader() {
        View headerLayout = navView.getHeaderView(0);
        TextView modNameView = headerLayout.findViewById(R.id.diy_mod_name);
        TextView modPathView = headerLayout.findViewById(R.id.diy_mod_path);
        modNameView.setText(modName);
        modPathView.setText(modPath);
        if (navView != null) {
            // A NavigationView's first child is its menu list; hiding that list's scroll bar hides
            // the drawer menu's scroll bar.
            NavigationMenuView navMenuView = (NavigationMenuView) navView.getChildAt(0);
            if (navMenuView != null) {
                navMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    private void showHelpDialog() {
        new AlertDialog.Builder(DiyModActivity.this)
            .setTitle(R.string.help)
            .setMessage(R.string.help_mod_info)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            })
            .create()
            .show();
    }

    /**
     * Save and export go straight to the presenter. Position, description, map and template
     * dialogs are seeded with the model's current value, while the NPC, bomb and message dialogs
     * start blank. An unmatched id leaves dialogItem null, so no dialog opens. Returning true
     * shows the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.nav_save) {
            presenter.saveFlows();
        } else {
            DialogItem dialogItem = null;
            if (itemId == R.id.nav_player_pos) {
                dialogItem = new PlayerPosDialog(
                        context, presenter.getModel().startPosition, presenter);
            } else if (itemId == R.id.nav_game_des) {
                dialogItem = new GameDescriptionDialog(
                        context, presenter.getModel().description, presenter);
            } else if (itemId == R.id.nav_game_map) {
                dialogItem = new MapSelectDialog(
                        context, presenter.getModel().map, presenter);
            } else if (itemId == R.id.nav_add_npc) {
                dialogItem = new NewNpcDialog(context, presenter);
            } else if (itemId == R.id.nav_add_bomb) {
                dialogItem = new NewBombDialog(context, presenter);
            } else if (itemId == R.id.nav_add_message) {
                dialogItem = new NewMessageDialog(context, presenter);
            } else if (itemId == R.id.nav_export) {
                // Export closes the drawer and returns early instead of reaching the shared close
                // below.
                presenter.exportFlows();
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                return true;
            } else if (itemId == R.id.nav_template) {
                dialogItem = new TemplateSelectDialog(context, presenter.getModel().template, presenter);
            }
            if (dialogItem != null) {
                showActionDialog(dialogItem);
            }
        }
        // Reached for save and for every dialog item, so the drawer closes whatever was chosen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void showErrorAndFinish(int resId) {
        // A resId of 0 means there is no message to show; the activity still finishes.
        if (resId != 0) {
            Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    @Override
    public void showToastRes(int resId) {
        Snackbar.make(findViewById(R.id.toolbar), resId, Snackbar.LENGTH_SHORT).setAction("Action", null).show();
    }

    /**
     * The checkbox is the action view of the nav_epic menu item. It is set from model.epic before
     * the listener is attached, so this initial sync does not call setEpic back on the presenter.
     */
    @Override
    public void showEpic() {
        final GameConfig model = presenter.getModel();
        final CheckBox checkBox = (CheckBox) navView.getMenu().findItem(R.id.nav_epic).getActionView();
        checkBox.setChecked(model.epic);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                presenter.setEpic(checkBox.isChecked());
            }
        });
    }

    /**
     * Sorts model.flow in place, so GameFlowItem must be Comparable. It then renumbers the items
     * 0..n-1 and builds a new adapter on every call. For example, three sorted items get indexes
     * 0, 1 and 2, and tapping delete on the middle row calls deleteFlow(1).
     */
    @Override
    public void showFlowList() {
        final GameConfig model = presenter.getModel();
        Collections.sort(model.flow);
        final List<GameFlowItem> flow = model.flow;
        gameFlowList = findViewById(R.id.game_flow_list);
        // Number the sorted items so each row can be deleted by its position
        int x = 0;
        for (GameFlowItem item : flow) {
            item.index = x++;
        }

        CommonAdapter<GameFlowItem> adapter = new CommonAdapter<GameFlowItem>(
                context, R.layout.layout_game_flow_item, flow) {
            @Override
            public void convert(ViewHolder holder, final GameFlowItem item, int position) {
                holder.setText(R.id.name, item.getTitle())
                        .setText(R.id.info, item.getDescription())
                        .setText(R.id.id, String.valueOf(item.index))
                        .setOnClickListener(R.id.delete_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The delete button's parent is the row, whose R.id.id text was
                                // written from String.valueOf(item.index). That text is parsed
                                // back into the index passed to deleteFlow.
                                TextView textView = ((View) view.getParent()).findViewById(R.id.id);
                                int id = Integer.valueOf((String) textView.getText());
                                presenter.deleteFlow(id);
                            }
                        });
            }
        };
        gameFlowList.setAdapter(adapter);
    }

    /**
     * Back first closes an open drawer. Otherwise it asks whether to save before finishing the
     * activity, or to finish without saving.
     */
    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            new AlertDialog.Builder(this)
                .setTitle(R.string.exit_edit)
                .setMessage(R.string.sure_to_exit)
                .setPositiveButton(R.string.save_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        presenter.saveFlows();
                        ((DiyModActivity) context).finish();
                    }
                })
                .setNegativeButton(R.string.dont_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((DiyModActivity) context).finish();
                    }
                })
                .create()
                .show();
        }
    }

    /**
     * The order of steps matters. The presenter is created before anything else. The content view
     * is set before any findViewById. The bundle must be read before updateNavHeader and
     * importFlow, because both use modName and modPath. The intent must carry a "bundle" extra
     * holding "name" and "path".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        presenter = new FlowPresenter(this);
        setContentView(R.layout.activity_diy_mod);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        modName = bundle.getString("name");
        modPath = bundle.getString("path");
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });


        drawerLayout = findViewById(R.id.drawer_layout);
        // Links the toolbar's navigation icon to the drawer; syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        navView = findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);

        updateNavHeader();

        // Runs last, once navView and the content view exist, because the presenter's callbacks
        // such as showEpic and showFlowList use them.
        presenter.importFlow(modPath, modName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.diy_mod, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings menu item opens the help dialog; any other id goes to the superclass.
        if (id == R.id.action_settings) {
            showHelpDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows the signed-in account. onCreate builds a SkinPresenter, wires the views and asks the
 * presenter to sync, and the presenter answers through the UserView methods. showUserInfo fills
 * the profile, writes it to shared preferences, rebuilds the skin chips and may enable check-in.
 * Check-in, purchase and gold exchange each show a SpotsDialog in the shared progressDialog field
 * before calling the presenter. hideProgress or showMessageAndHide then dismisses that dialog and
 * re-enables the exchange link. showNoUser ends the activity once its dialog closes.
 */
package top.talletro.bombmod.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import top.talletro.bombmod.ModHelper;
import top.talletro.bombmod.R;
import top.talletro.bombmod.context.SkinPresenter;
import top.talletro.bombmod.model.user.Account;
import top.talletro.bombmod.model.user.ShopItem;

public class UserActivity extends AppCompatActivity implements UserView {
    /**
     * Assigned in onCreate after initViews. The listeners read it only when clicked, by which
     * point it is set.
     */
    Context context;
    CircleImageView profileImage;
    TextView accountText,nicknameText,scoreText,rankingText,titleText,vipDateText,emptySkinText,
            goldText,exchangeText,shopText;
    ImageView vipImage;
    Button checkInButton;
    FlexboxLayout skinsLayout;
    private SkinPresenter presenter;
    /**
     * Shared by check-in, purchase and exchange. Whichever ran last owns it until hideProgress
     * dismisses it.
     */
    private SpotsDialog progressDialog;

    private void addSkinItem(ShopItem item){
        // Adding any item hides the empty-skins text, and nothing in this class shows it again.
        emptySkinText.setVisibility(View.INVISIBLE);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_skin_item, null);
        TextView skinText = layout.findViewById(R.id.skin_text);
        skinText.setText(item.showName);
        // The chip's background drawable is tinted. Owned skins get a random color from the A400
        // array, and unowned ones are grey.
        Drawable underLine = skinText.getBackground();
        if (item.owned) {
            underLine.setColorFilter(getMdColor("A400"), PorterDuff.Mode.SRC_IN);
            skinText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,item.expire,Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            underLine.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            // An unowned item with a price of zero or less cannot be bought, so a click only
            // explains that.
            if(item.price <= 0){
                skinText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context,R.string.cannot_buy,Toast.LENGTH_SHORT).show();
                    }
                });
            }else {
                skinText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.ascertain_purchase)
                                .setMessage(String.format(getString(R.string.item_expire_info), item.showName, item.price, item.buyExpire) )
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // The progress dialog is shown before the purchase request
                                        // so hideProgress has something to dismiss when the result
                                        // arrives.
                                        progressDialog = new SpotsDialog(context, R.style.CheckingInDialog);
                                        progressDialog.show();
                                        presenter.purchaseItem(item);
                                    }
                                }).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {

                                    }
                                }).create().show();
                    }
                });
            }
        }


        skinsLayout.addView(layout);
    }

    private void saveUserPrefs(Account user){
        SharedPreferences.Editor prefs =  ModHelper.getPrefsEditor(this.context);
        // The character name is stored in lowercase, as setProfileImage also uses it. commit
        // writes synchronously on the calling thread.
        prefs.putString("character",user.spaz.toLowerCase());
        prefs.putString("account",user.nickname);
        prefs.putInt("score",user.score);
        prefs.putInt("gold",user.gold);
        prefs.putString("title",user.title);
        prefs.putBoolean("vip",user.vip);
        prefs.commit();
    }

    private int getMdColor(String level){
        // The array resource is looked up by the name "mdcolor_" plus the level. A missing array
        // gives id 0 and the method returns black.
        int id = getResources().getIdentifier("mdcolor_"+level, "array", getApplicationContext().getPackageName());
        int color = Color.BLACK;
        if (id != 0){
            TypedArray mdcolors = getResources().obtainTypedArray(id);
            // A random index is picked from the array. For example, with 16 colors,
            // Math.random()*16 truncates to 0 through 15. Entries that are not colors fall back to
            // black.
            color = mdcolors.getColor((int)(Math.random()*mdcolors.length()),Color.BLACK);
            // The TypedArray must be recycled once read.
            mdcolors.recycle();
        }
        return color;
    }

    private void setTitleColor(String title){
        Drawable underLine = titleText.getBackground();
        int colorRes = R.color.color_special;
        // The first matching substring wins, so the order of these checks decides titles that
        // contain more than one. A title with no match keeps color_special.
        if (title.contains("青铜")){
            colorRes = R.color.color_easy;
        }else if(title.contains("白银")){
            colorRes = R.color.color_normal;
        }else if(title.contains("黄金")){
            colorRes = R.color.color_hard;
        }else if(title.contains("钻石")){
            colorRes = R.color.color_special;
        }else if(title.contains("大师")){
            colorRes = R.color.color_expert;
        }else if(title.contains("王者")){
            colorRes = R.color.md_green_200;
        }else if(title.contains("战神")){
            colorRes = R.color.md_pink_200;
        }
        underLine.setColorFilter(ContextCompat.getColor(this,colorRes), PorterDuff.Mode.SRC_IN);
    }

    private void setProfileImage(String spaz){
        spaz = spaz.toLowerCase();
        profileImage.setImageResource(ModHelper.getHeadIcon(spaz));
    }

    private void initViews(){
        profileImage = findViewById(R.id.profile_image);
        accountText = findViewById(R.id.account_text);
        nicknameText = findViewById(R.id.nickname_text);
        scoreText = findViewById(R.id.score_text);
        goldText = findViewById(R.id.gold_text);
        exchangeText = findViewById(R.id.exchange_text);
        shopText = findViewById(R.id.shop_text);
        rankingText = findViewById(R.id.ranking_text);
        titleText = findViewById(R.id.title_text);
        vipDateText = findViewById(R.id.vip_date_text);
        skinsLayout = findViewById(R.id.skins_layout);
        vipImage = findViewById(R.id.vip_image);
        emptySkinText = findViewById(R.id.empty_skin_text);
        checkInButton = findViewById(R.id.check_in_button);
        // Check-in stays off until showUserInfo sees event1 false. Clicking turns it off again so
        // the check-in cannot be sent twice.
        checkInButton.setEnabled(false);
        checkInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInButton.setEnabled(false);
                progressDialog = new SpotsDialog(context, R.style.CheckingInDialog);
                progressDialog.show();
                presenter.checkIn();
            }
        });
        exchangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExchangeDialog();
            }
        });
    }

    private void showExchangeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.user_exchange);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_exchange, null);
        EditText numberInput = layout.findViewById(R.id.number);
        numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberInput.setRawInputType(Configuration.KEYBOARD_12KEY);

        builder.setView(layout);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty or unparsable input leaves the value at 0, and 0 is still sent to
                // exchangeGold.
                int goldValue = 0;
                try {
                    goldValue = Integer.parseInt(numberInput.getText().toString());
                }catch (Exception e){

                }
                progressDialog = new SpotsDialog(context, R.style.CheckingInDialog);
                progressDialog.show();
                // The exchange link stays disabled until hideProgress enables it again.
                exchangeText.setEnabled(false);
                presenter.exchangeGold(goldValue);
            }
        });
        builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public void showNoUser(String msg) {
        // The msg argument is not shown. The dialog uses fixed strings, and OK, cancel and dismiss
        // all finish the activity.
        ModHelper.killGame(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.no_user_title)
                .setMessage(R.string.no_user_info)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                finish();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                finish();
            }
        }).create().show();
    }

    @Override
    public void showUserInfo(Account user) {
        accountText.setText(user.user);
        nicknameText.setText(user.nickname);
        scoreText.setText(String.valueOf(user.score));
        goldText.setText(String.valueOf(user.gold));
        rankingText.setText(String.valueOf(user.rank));
        titleText.setText(user.title);
        setTitleColor(user.title);
        setProfileImage(user.spaz);
        saveUserPrefs(user); //这里保存数据至Share Preferences
        if(user.vip){
            vipImage.setImageResource(R.drawable.vip_gold);
            vipDateText.setText(user.vipDate);
        }else{
            vipImage.setImageResource(R.drawable.vip_grey); //直接从图标上体现VIP
            vipDateText.setText(R.string.not_vip);
        }
        // Old chips are removed first, so syncing again replaces the skins instead of adding them
        // twice.
        skinsLayout.removeAllViews();
        for(ShopItem item : user.items){
            addSkinItem(item);
        }
        // When event1 is true, the button is left as it is, which is disabled by initViews or by a
        // previous click.
        if(!user.event1){
            checkInButton.setEnabled(true);
        }
    }

    @Override
    public void showBroadcast(String broadcast) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.broadcast)
                .setMessage(broadcast)
                .setPositiveButton(R.string.tips_broadcast, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                }).create().show();
    }

    protected void setTranslucentStatus(boolean on) {
        // The translucent status flag only exists from KitKat on. Earlier versions ignore the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                getWindow().addFlags(bits);
                return;
            }
            getWindow().clearFlags(bits);
        }
    }

    @Override
    public void showToast(int resid) {
        Toast.makeText(this,resid, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessageAndHide(String msg) {
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
        hideProgress();
    }

    @Override
    public void hideProgress() {
        // The null check lets this be called when no dialog is showing. The exchange link is
        // re-enabled either way.
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
        exchangeText.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // The presenter is created before initViews, whose click listeners call it.
        presenter = new SkinPresenter(this);
        setTranslucentStatus(true);
        initViews();
        context = this;
        // The sync runs last, so views and context are set before any callback it leads to.
        presenter.syncAccount();
    }
}

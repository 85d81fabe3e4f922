/*
 * The start: opens a screen of the app in Robolectric, which is its host here, with the backend
 * stand-in running, and prints what the screen shows after each step a user takes. Run through
 * Maven as the README says: -Dscreen names the activity (Main2Activity, the launcher, by
 * default), -Daccount the account id the game's script left, -Dsteps the steps, split by ';':
 *   menu:ID  click:ID  click:ID@N (the N-th view with that id, 0 first)  type:ID=TEXT  ok  cancel  choose:N  seek:N=VALUE
 *   stroke:ID=x1,y1,x2,y2,...  back
 * IDs are the names of the views' and menu items' ids. A PNG of the last screen goes to target/.
 */
package host;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host host = new Host(System.getProperty("account"));
        String screen = System.getProperty("screen", "Main2Activity");
        host.open(Class.forName("top.talletro.bombmod.view." + screen).asSubclass(android.app.Activity.class));
        System.out.print(host.describe());
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            String[] parts = step.trim().split(":", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            switch (parts[0]) {
                case "menu":
                    host.menu(arg);
                    break;
                case "click":
                    host.click(arg);
                    break;
                case "type":
                    host.type(arg.split("=", 2)[0], arg.split("=", 2)[1]);
                    break;
                case "ok":
                    host.button(DialogInterface.BUTTON_POSITIVE);
                    break;
                case "cancel":
                    host.button(DialogInterface.BUTTON_NEGATIVE);
                    break;
                case "choose":
                    host.choose(Integer.parseInt(arg));
                    break;
                case "seek":
                    host.seek(Integer.parseInt(arg.split("=")[0]), Integer.parseInt(arg.split("=")[1]));
                    break;
                case "stroke":
                    String[] xy = arg.split("=")[1].split(",");
                    float[] points = new float[xy.length];
                    for (int i = 0; i < xy.length; i++) {
                        points[i] = Float.parseFloat(xy[i]);
                    }
                    host.stroke(arg.split("=")[0], points);
                    break;
                case "back":
                    host.back();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            System.out.print(host.describe());
        }
        new File("target").mkdirs();
        host.screenshot(new File("target/screen.png"));
    }
}

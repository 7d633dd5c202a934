/*
 * Shows an empty canvas. Its Back command returns to the main menu, and its system info command
 * opens the system info screen through UiManager.
 */
package mgame.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class AboutDialog extends Canvas implements CommandListener {

    private Command backCommand = null;
    private Command sysInfoCommand = null;
    private UiManager uiManager;

    public AboutDialog(UiManager uiManager) {
        this.uiManager = uiManager;

        backCommand = new Command(UiManager.BACK, Command.BACK, 1);
        addCommand(backCommand);
        sysInfoCommand = new Command(UiManager.SYSINFO, Command.ITEM, 2);
        addCommand(sysInfoCommand);
        this.setCommandListener(this);

    }

    /**
     * Draws nothing; the screen carries only its commands.
     */
    protected void paint(Graphics g) {
    }

    public void commandAction(Command c, Displayable d) {
        // Events for any other displayable are ignored.
        if (d != this) {
            return;
        }
        if (c == backCommand) {
            uiManager.showMainDialog();
        } else if (c == sysInfoCommand) {
            uiManager.showSystemInfoDialog();
        }
    }
}

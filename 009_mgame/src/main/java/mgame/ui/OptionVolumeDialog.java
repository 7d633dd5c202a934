/*
 * Form with one interactive gauge from 0 to 100 that edits the stored volume; each move is saved
 * and applied at once through Game.setVolume.
 */
package mgame.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import mgame.OptionManager;

public class OptionVolumeDialog extends Form implements CommandListener, ItemStateListener {

    private UiManager uiManager;
    private Command backCommand = null;
    private Gauge gauge;

    public OptionVolumeDialog(UiManager uiManager) {
        super("Volume");

        this.uiManager = uiManager;

        backCommand = new Command(UiManager.BACK, Command.BACK, 2);
        addCommand(backCommand);
        setCommandListener(this);

        gauge = new Gauge("Volume:", true, 100, 0);
        // The gauge starts at the stored volume, "100" by default. Because UiManager keeps this
        // form, the value is read only when the form is first built.
        gauge.setValue(Integer.parseInt(uiManager.getGame().optionManager.get(OptionManager.OPTION_AUDIO_VOLUME)));
        append(gauge);

        setItemStateListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == backCommand && d == this) {
            // Back leads to the settings menu rather than the main menu.
            uiManager.showOptionDialog();
        }
    }

    public void itemStateChanged(Item item) {
        if (item == gauge) {
            uiManager.getGame().setVolume(gauge.getValue());
        }
    }
}

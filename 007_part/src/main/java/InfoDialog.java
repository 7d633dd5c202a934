/*
 * Builds a read-only form that reports the device's audio support from system properties and from
 * the media Manager's content type and protocol queries. The constructor fills the form once. The
 * Back command returns to the menu through the MIDlet held by that menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Manager;

/**
 * Zeigt die Audiofaehigkeiten auf dem Gerät an.
 * Nutz die System-Properties fuer die Audio und AMMS-Version.
 * Ist Audio verfuegbar, werden auch die Content-Types und Protokolle angezeigt.
 */ 
public class InfoDialog
    extends Form
    implements CommandListener
{
	private MenuDialog dialog;
	
    public InfoDialog(MenuDialog d) {
        super("Info");

        dialog = d;

        addCommand(new Command("Zurück", Command.BACK, 2));
        setCommandListener(this);
        
        append("Audio:\n");
        // This property is null when the Mobile Media API is absent, and then all the Manager
        // queries below are skipped.
        String audioApi = System.getProperty("microedition.media.version");
        if (audioApi == null) {
            append("No Audio\n");
        } else {
            
            String ammsApi = System.getProperty("microedition.amms.version");
            if (ammsApi == null) {
                append("  No AMMS API");
            } else {
                append("  Advanced Multimedia Supplements Version:"
                    + ammsApi + "\n");
            }
            append("  MM API Version:"
                + audioApi + "\n");
            append("  Mixing Supported:"
                + System.getProperty("supports.mixing") + "\n");
            append("  Content Types:\n");
        
            // Passing null asks for every content type the device supports over all protocols.
            String[] contentTypes =
                Manager.getSupportedContentTypes(null);
            for (int i = 0; i < contentTypes.length; i++) {
                append("    " + contentTypes[i] + "\n");

                // Each content type line is followed by its own more deeply indented protocol
                // lines, so the form reads as a two-level list.
                String[] protocols =
                    Manager.getSupportedProtocols(contentTypes[i]);
                for (int j = 0; j < protocols.length; j++) {
                    append("        " + protocols[j] + "\n");
                }
            }
        }
        
        
    }
    
    public void commandAction(Command c, Displayable d) {
        // Only commands from this form are handled, and since Back is its only command, c is not
        // checked.
        if (d != this) {
            return;
        }
        
        // The Display comes from the menu's public MIDlet field, because this form keeps no MIDlet
        // of its own.
        Display.getDisplay(dialog.midlet).setCurrent(dialog);
    }
}

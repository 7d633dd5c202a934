/*
 * Form that asks for a user ID, a password and whether to remember the password. Pressing Login
 * appends a running wait gauge and removes the Login command. It then hands both strings, the
 * checkbox state and this form to the community manager's handleLogin. Beenden exits the game.
 */
package mgame.ui;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;

public class LoginDialog extends Form implements CommandListener {
    private UiManager uiManager = null;
    private Command exitCommand = null;
    private Command loginCommand = null;
    private TextField user;
    private TextField password;
    private ChoiceGroup remember;
    private Gauge warten;
    

    public LoginDialog(UiManager uiManager) {
        super("Login-Dialog");
        this.uiManager = uiManager;
        
        // Both fields start with default values and accept up to 16 characters.
        user = new TextField("UserID: ", "test1", 16, TextField.ANY);
        append(user);        
        password = new TextField("Passwort: ", "test",16, TextField.PASSWORD);
        append(password);
        // A MULTIPLE choice group with one entry works as a checkbox; index 0 is read at login.
        remember = new ChoiceGroup("Passwort merken?", ChoiceGroup.MULTIPLE);
        remember.append("Ja/Nein", null);
        append(remember);

        exitCommand = new Command("Beenden", Command.EXIT, 2);
        addCommand(exitCommand);
        loginCommand = new Command("Login", Command.ITEM, 2);
        addCommand(loginCommand);
        setCommandListener(this);
    }
    public void commandAction(Command c, Displayable d) {
        if (d != this) return;

        if (c == exitCommand) {
            uiManager.getGame().exitGame();
        }
        else if(c == loginCommand)
        {
        	// An indefinite, continuously running gauge shows that the login request is in
        	// progress.
        	warten = new Gauge("", false, Gauge.INDEFINITE,Gauge.CONTINUOUS_RUNNING);
        	append(warten);
        	
        	// Login is removed while the request runs, so it cannot be sent twice; nothing in this
        	// class adds it back.
        	removeCommand(loginCommand);
        	uiManager.getGame().communityManager.handleLogin(user.getString(), password.getString(), 
        			remember.isSelected(0),this);
        }
    }
}

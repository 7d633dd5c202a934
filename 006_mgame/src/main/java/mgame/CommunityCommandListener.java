package mgame;

import com.nokia.sm.net.ItemList;

/**
 * Implement this to receive asynchronous Snap erroir messages and Snap command results
 */

public interface CommunityCommandListener {
	/**
	 * handle command result
	 * @param cmd SNAP command, possible values: "extendedLogin", "gameStart", ...
	 * @param errorMessage error message, or null if the command was executed successfully.
	 * @param errorSeverity indicates the severity of the error message. The following severity levels exist:
	 *        0 - dialog window which must be acknowledged by the user
	 *        1 - fatal error, job is killed
	 *        2 - fatal error, application exit is enforced
	 *        3 - other net based exception which requires network profile selection
	 *        4 - error which caused retries. If the retry attempt will fail again an exception of different severity will happen
	 * @param results the result for this command
	 * @return true if the command was consumed, false if the caller must issue an error dialog on errorSeverity==0.
	 * @see ItemList
	 */
	public boolean commandCompleted(String cmd, String errorMessage, int errorSeverity, ItemList results);
}

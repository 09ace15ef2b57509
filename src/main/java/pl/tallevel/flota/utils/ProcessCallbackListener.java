package pl.tallevel.flota.utils;

public interface ProcessCallbackListener {
	/**
	 * Receives the which value of the dialog button that was clicked.
	 */
	void ProcessCallback(int which);
}

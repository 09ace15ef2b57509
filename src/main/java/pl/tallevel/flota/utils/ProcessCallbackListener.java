package pl.tallevel.flota.utils;

public interface ProcessCallbackListener {
	/**
	 * Receives a progress value whose scale is set by the caller.
	 */
	void ProcessCallback(int Progress);
}

package app.stroke;

import com.samsung.vip.engine.VIRecognitionLib;

import java.util.LinkedList;

public class StrokeData extends VIRecognitionLib {

	/**
	 * Both lists stay null until assigned, so readers must check before iterating.
	 */
	public LinkedList<float[]> samples = null;
	public LinkedList<float[]> controls = null;

}

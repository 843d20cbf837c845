package app.config2;

/**
 * Mutable float holder; value is 0 until setValue is called.
 */
public class FloatValue {

	private float value;

	/**
	 * @return the value
	 */
	public float getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(float value) {
		this.value = value;
	}
}

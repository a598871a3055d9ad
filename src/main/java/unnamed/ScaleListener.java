/*
 * Callback with one method that receives a scale value.
 */
package unnamed;

public interface ScaleListener {

    void onScaleChanged(float scale);

}

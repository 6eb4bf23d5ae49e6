/*
 * Receives sit and stand requests from the seat list's buttons.
 */
package app.adapters;

public interface SeatListener {

    public void onSit(int position, int numSeat);

    public void onStandUp();

}

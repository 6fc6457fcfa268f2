/*
 * An empty ViewModel for the home screen, holding no state.
 */
package ui.home.nav;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
}

package pl.tallevel.flota.activities;

import pl.tallevel.flota.utils.ProcessFinishListener;

/**
 * Ignores the value a finished background step passes in and calls the activity's fetchCars.
 */
class ListaPojazdowFetchCarsCallback implements ProcessFinishListener {
  final ListaPojazdowActivity activity;

  ListaPojazdowFetchCarsCallback(ListaPojazdowActivity activity) {
    this.activity = activity;
  }

  @Override
  public void processFinish(Object output) {
    activity.fetchCars();
  }
}

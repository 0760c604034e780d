/*
 * Initializes AppMetrica analytics once when the application process starts, before any activity
 * is created, and turns on automatic tracking of activity sessions for the whole app.
 */
package bramelix.furnituremodnew;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class Yametra extends Application {

  @Override
  public void onCreate() {
    super.onCreate();

// Создание расширенной конфигурации библиотеки.
    YandexMetricaConfig.Builder configBuilder =
    YandexMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000");
    // Инициализация AppMetrica SDK.
    YandexMetrica.activate(getApplicationContext(), configBuilder.build());
    // Отслеживание активности пользователей.
    YandexMetrica.enableActivityAutoTracking(this);
  }
}

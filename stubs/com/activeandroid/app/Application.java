/* Stand-in for ActiveAndroid's Application: opens the model database when the app starts. */
package com.activeandroid.app;

import com.activeandroid.Database;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Database.initialize(this);
    }
}

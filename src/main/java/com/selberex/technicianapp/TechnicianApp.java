package com.selberex.technicianapp;

import android.app.Application;

/**
 * The application object.
 */
public class TechnicianApp extends Application {
}

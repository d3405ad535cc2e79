package com.mivanix.FeaturesZone.MainPage.Views;

import androidx.appcompat.app.AppCompatActivity;

// Base of the screens that can also be a tab of Act_NavigationButton (they check getParent() themselves).
public class Act_NavigationBottom extends AppCompatActivity {
}

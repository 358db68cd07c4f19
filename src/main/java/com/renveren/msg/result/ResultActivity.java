package com.renveren.msg.result;

import android.support.v7.app.AppCompatActivity;

/** Screen opened after a result-page ad on HostActivity is closed. */
public class ResultActivity extends AppCompatActivity {
}

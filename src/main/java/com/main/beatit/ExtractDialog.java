/*
 * Asks for a name under which to save a pattern, and reports the result through static fields of
 * Patterns rather than a return value. OK accepts a non-empty name only when no entry in
 * Patterns.btiItems equals the name plus ".bti". On success it stores the name in
 * Patterns.sExtractedFileName and sets Patterns.bExtracted. Every other path, including Cancel,
 * clears bExtracted before closing.
 */
package com.main.beatit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ExtractDialog extends Dialog {

    public ExtractDialog(Context context) {
        super(context);
    }

    private EditText etPatternName;
    /**
     * Notified only by Cancel, before dismissal, and only when it is set.
     */
    private DialogInterface.OnDismissListener _listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extractdialog);
        setTitle("Enter the pattern name");

        etPatternName = (EditText) findViewById(R.id.etName);
        Button btnOK = (Button) findViewById(R.id.btnExtractOK);
        Button btnCancel = (Button) findViewById(R.id.btnExtractCancel);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bNameCheck = true;
                // An empty field is refused. The text is not trimmed, so a name made only of
                // spaces passes this check.
                if (!etPatternName.getText().toString().equals("")) {
                    for (int i = 0; i < Patterns.btiItems.size(); i++) {
                        // Exact, case-sensitive match: entering "beat1" clashes with "beat1.bti"
                        // but not with "Beat1.bti".
                        if (Patterns.btiItems.get(i).equals(etPatternName.getText().toString()+".bti")) {
                            Toast.makeText(getContext(), "'" + etPatternName.getText().toString() + "' is exist.", Toast.LENGTH_SHORT).show();
                            bNameCheck = false;
                            dismiss();
                        }
                    }
                    // bExtracted is static and can still be true from an earlier save, so the
                    // failure branch must reset it explicitly.
                    if (bNameCheck) {
                        Patterns.sExtractedFileName = etPatternName.getText().toString();
                        Patterns.bExtracted = true;
                    } else
                        Patterns.bExtracted = false;
                    
                    dismiss();
                } else {
                    // With no name given, nothing is stored and the dialog closes with the flag
                    // false.
                    Toast.makeText(getContext(), "Enter the pattern name!", Toast.LENGTH_SHORT).show();
                    Patterns.bExtracted = false;
                    dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the flag, so a true value left from an earlier save isn't read as
                // a new one.
                Patterns.bExtracted = false;

                if (_listener != null)
                    _listener.onDismiss(ExtractDialog.this);

                dismiss();
            }
        });
    }
}

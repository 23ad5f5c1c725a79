/*
 * Caches the single button of one disease grid cell for reuse.
 */
package com.fentedor.mediclient.adapter;

import android.widget.Button;

class DiseaseViewHolder {
	Button button;
}

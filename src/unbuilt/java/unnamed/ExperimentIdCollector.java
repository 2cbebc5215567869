/*
 * Gathers experiment identifiers into one list. It first adds the non-empty values that the shared
 * registry holds for each key in experimentValues, in iteration order. It then appends a fixed set
 * of experiment ids, each passed through addIfNotEmpty. Only experimentValues is read when
 * collecting.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ExperimentIdCollector {
   public final Collection<PropertyKey<?>> allFlags = new ArrayList<>();
   public final Collection<PropertyKey<String>> experimentValues = new ArrayList<>();
   public final Collection<PropertyKey<String>> otherStringFlags = new ArrayList<>();

   public final List<String> collectIds() {
      Collection<PropertyKey<String>> conditionalValues = this.experimentValues;
      ArrayList<String> arrayList = new ArrayList<>();
      Iterator<PropertyKey<String>> iterator = conditionalValues.iterator();
      while(iterator.hasNext()) {
         PropertyKey<String> conditionalValue = iterator.next();
         // A null or empty value is skipped, because TextUtils.isEmpty returns true for both.
         String value = (String) Registry.instance.flagValues.get(conditionalValue);
         if(!TextUtils.isEmpty(value)) {
            arrayList.add(value);
         }
      }

      ArrayList<String> experimentIds = new ArrayList<>();
      // The fixed ids are collected in a separate list and appended after the registry values, so
      // registry-derived ids come first in the result. The constants keep the order written below,
      // including ELEVEN before SIX.
      Preconditions.addIfNotEmpty(experimentIds, ExperimentFlags.define("gad:dynamite_module:experiment_id", ""));
      Preconditions.addIfNotEmpty(experimentIds, ExperimentConstants.EXPERIMENT_ID_ONE);
      Preconditions.addIfNotEmpty(experimentIds, ExperimentConstants.EXPERIMENT_ID_TWO);
      Preconditions.addIfNotEmpty(experimentIds, ExperimentConstants.EXPERIMENT_ID_THREE);
      Preconditions.addIfNotEmpty(experimentIds, ExperimentConstants.EXPERIMENT_ID_FOUR);
      Preconditions.addIfNotEmpty(experimentIds, ExperimentConstants.EXPERIMENT_ID_FIVE);
      Preconditions.addIfNotEmpty(experimentIds, ExperimentConstants.EXPERIMENT_ID_ELEVEN);
      Preconditions.addIfNotEmpty(experimentIds, ExperimentConstants.EXPERIMENT_ID_SIX);
      Preconditions.addIfNotEmpty(experimentIds, ExperimentConstants.EXPERIMENT_ID_SEVEN);
      Preconditions.addIfNotEmpty(experimentIds, ExperimentConstants.EXPERIMENT_ID_EIGHT);
      Preconditions.addIfNotEmpty(experimentIds, ExperimentConstants.EXPERIMENT_ID_NINE);
      Preconditions.addIfNotEmpty(experimentIds, ExperimentConstants.EXPERIMENT_ID_TEN);
      arrayList.addAll(experimentIds);
      return arrayList;
   }
}

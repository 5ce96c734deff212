/*
 * Tests the calculator classes with units made by StringRepUnit. A CalculatorElement recalculates
 * each initial value for an input weight, and a RangeList picks the range the input falls in.
 * Values and ranges print their units in two styles, and ElementsCalculatorAdapter sets every part
 * of a reused row. Most inputs are weights in kg.
 */
package org.valrotor.elementscalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.valrotor.baselib.utils.InstantiationHelper;
import org.valrotor.elementscalculator.adapter.ElementsCalculatorAdapter;
import org.valrotor.elementscalculator.calculator.DummyValueCalculator;
import org.valrotor.elementscalculator.calculator.InitialValuePasser;
import org.valrotor.elementscalculator.calculator.MultiplyValueCalculator;
import org.valrotor.elementscalculator.element.CalculatorElement;
import org.valrotor.elementscalculator.formatter.FloatFormatter;
import org.valrotor.elementscalculator.unit.CalculatorUnit;
import org.valrotor.elementscalculator.unit.CalculatorUnitList;
import org.valrotor.elementscalculator.unit.StringRepUnit;
import org.valrotor.elementscalculator.value.CalculatorValue;
import org.valrotor.elementscalculator.value.DummyValue;
import org.valrotor.elementscalculator.value.RangeList;
import org.valrotor.elementscalculator.value.RangeValue;
import org.valrotor.elementscalculator.value.SimpleValue;

@RunWith(RobolectricTestRunner.class)
public class CalculatorElementTest {

	private static final CalculatorUnit KG = StringRepUnit.getInstance("kg");
	private static final CalculatorUnit LB = StringRepUnit.getInstance("lb");
	private static final CalculatorUnit MG = StringRepUnit.getInstance("mg");
	private static final CalculatorUnit ML = StringRepUnit.getInstance("ml");
	private static final CalculatorUnit TABLETS = StringRepUnit.getInstance("Tabletten");

	@Test
	public void recalculateGivesEachInitialValuesResultWithItsUnit() {
		CalculatorElement element = new CalculatorElement("Beispiel", "je kg Körpergewicht");
		// 2.5 mg per kg, formatted with one decimal: 20 kg gives 50 mg and 60 kg gives 150 mg,
		// printed as "50 mg" with a space before the unit.
		element.addInitialValue(new SimpleValue<Float>(2.5f, MG, KG, -1, FloatFormatter.getInstance(1)));
		// One tablet below 10 kg and two from 10 to under 40 kg. At 60 kg no range fits, so this
		// value adds no entry to the list.
		element.addInitialValue(tabletsByWeight());
		// InitialValuePasser hands the text on unchanged, so "nach dem Essen" appears at every
		// weight.
		element.addInitialValue(new SimpleValue<String>("nach dem Essen", StringRepUnit.getInstance(""), null,
				InitialValuePasser.getInstance()));
		// The dummy value adds no entry: five initial values give four results at 20 kg.
		element.addInitialValue(new DummyValue(DummyValueCalculator.getInstance()));
		// Its results, 25 ml and 75 ml, are 0.5 times the first value's 50 mg and 150 mg, not 0.5
		// times the input weight.
		element.addInitialValue(new SimpleValue<Float>(0.5f, ML, MG, 0, null));

		element.recalculate(new SimpleValue<Float>(20f, KG));
		assertEquals(List.of("50 mg", "2 Tabletten", "nach dem Essen", "25 ml"), texts(element.getCurrentValueList()));

		element.recalculate(new SimpleValue<Float>(60f, KG));
		assertEquals(List.of("150 mg", "nach dem Essen", "75 ml"), texts(element.getCurrentValueList()));
	}

	@Test
	public void rangesIncludeTheirLowerBoundOnlyAndMatchUnitOnlyRangesByUnit() {
		RangeList ranges = tabletsByWeight();
		// The lower bound is included and the upper bound excluded. 0 kg falls in the first range,
		// 10 kg in the second, and 40 kg in none, which gives null.
		assertEquals("1 Tabletten", ranges.calculate(new SimpleValue<Float>(0f, KG)).toString());
		assertEquals("2 Tabletten", ranges.calculate(new SimpleValue<Float>(10f, KG)).toString());
		assertNull(ranges.calculate(new SimpleValue<Float>(40f, KG)));

		RangeList byUnit = new RangeList(new CalculatorUnitList(KG, LB));
		// A range without bounds matches only by the input's unit. It answers 7 lb, but not 7 kg,
		// even though kg is one of the list's units, and not 7 mg.
		byUnit.addRangeValue(new RangeValue<>(null, null, tablets(3), LB));
		assertEquals("3 Tabletten", byUnit.calculate(new SimpleValue<Float>(7f, LB)).toString());
		assertNull(byUnit.calculate(new SimpleValue<Float>(7f, KG)));
		assertNull(byUnit.calculate(new SimpleValue<Float>(7f, MG)));
	}

	@Test
	public void valuesShowTheirUnitsAsInitialValuesAndAsResults() {
		SimpleValue<Float> perKg = new SimpleValue<Float>(2.5f, MG, KG, -1, null);
		// An initial value prints its number and both units with no space ("2.5mg/kg"), while a
		// result puts a space before its unit.
		assertEquals("2.5mg/kg", perKg.toString());
		// With no formatter given, 3.14159 prints with two decimals here.
		assertEquals("3.14", new SimpleValue<Float>(3.14159f, MG).formatValue());
		assertEquals("3.1", FloatFormatter.getInstance(1).formatCalculatorValue(new SimpleValue<Float>(3.14159f, MG)));
		// The same formatter returns null for a Double value.
		assertNull(FloatFormatter.getInstance(1).formatCalculatorValue(new SimpleValue<Double>(3.1, MG)));

		RangeValue<SimpleValue<Float>> range = new RangeValue<>(new SimpleValue<Float>(1f, MG, KG),
				new SimpleValue<Float>(2f, MG, KG), MultiplyValueCalculator.getInstance());
		assertEquals("1-2mg/kg", range.toString());
		// Both bounds are multiplied by 5 kg: 1 × 5 and 2 × 5 give "5-10mg", and the per-kg unit
		// drops out.
		assertEquals("5-10mg", range.calculate(new SimpleValue<Float>(5f, KG)).toString());
	}

	@Test
	public void adapterRowsShowTheirOwnElementWhenRecycled() {
		Context context = RuntimeEnvironment.getApplication();
		// This element has no subtitle and no initial values, so its row hides both parts. The
		// per-kg element is recalculated for 20 kg so that its row has a value to show.
		CalculatorElement bare = new CalculatorElement("Ohne Angaben", null);
		CalculatorElement perKg = new CalculatorElement("Beispiel", "je kg Körpergewicht");
		perKg.addInitialValue(new SimpleValue<Float>(2.5f, MG, KG, -1, FloatFormatter.getInstance(1)));
		perKg.recalculate(new SimpleValue<Float>(20f, KG));
		ElementsCalculatorAdapter adapter = InstantiationHelper.instantiateElementsCalculatorAdapter(context);
		adapter.setDataList(List.of(bare, perKg));
		FrameLayout parent = new FrameLayout(context);

		View row = adapter.getView(0, null, parent);
		assertEquals(View.GONE, row.findViewById(R.id.elements_calculator_row_item_subtitle).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.elements_calculator_row_item_initialvalues).getVisibility());

		// Row 0's view is reused for row 1. The subtitle must show again and the title must have
		// no CENTER_VERTICAL rule, where 0 means the rule is unset.
		row = adapter.getView(1, row, parent);
		TextView subtitle = row.findViewById(R.id.elements_calculator_row_item_subtitle);
		assertEquals(View.VISIBLE, subtitle.getVisibility());
		assertEquals("je kg Körpergewicht", subtitle.getText().toString());
		RelativeLayout.LayoutParams title = (RelativeLayout.LayoutParams) row.findViewById(R.id.elements_calculator_row_item_title).getLayoutParams();
		assertEquals(0, title.getRules()[RelativeLayout.CENTER_VERTICAL]);
		TextView initialValues = row.findViewById(R.id.elements_calculator_row_item_initialvalues);
		assertEquals(View.VISIBLE, initialValues.getVisibility());
		assertEquals("2.5mg/kg", initialValues.getText().toString());
		assertEquals("50 mg", ((TextView) row.findViewById(R.id.elements_calculator_row_item_value)).getText().toString());

		// When the view is reused again for row 0, the 50 mg left from row 1 must be cleared to an
		// empty text.
		row = adapter.getView(0, row, parent);
		assertEquals("", ((TextView) row.findViewById(R.id.elements_calculator_row_item_value)).getText().toString());
	}

	/** 0 to 10 kg: one tablet, 10 to 40 kg: two. */
	private static RangeList tabletsByWeight() {
		// The ranges are in kg. 10 kg is both the first range's upper bound and the second range's
		// lower bound.
		RangeList ranges = new RangeList(KG);
		ranges.addRangeValue(new RangeValue<>(new SimpleValue<Float>(0f, KG), new SimpleValue<Float>(10f, KG), tablets(1)));
		ranges.addRangeValue(new RangeValue<>(new SimpleValue<Float>(10f, KG), new SimpleValue<Float>(40f, KG), tablets(2)));
		return ranges;
	}

	private static SimpleValue<Integer> tablets(int count) {
		// The count is passed through unchanged, so a range's result is the tablet count itself,
		// printed for example as "1 Tabletten".
		return new SimpleValue<Integer>(count, TABLETS, null, InitialValuePasser.getInstance());
	}

	private static List<String> texts(List<CalculatorValue> values) {
		List<String> texts = new ArrayList<>();
		for (CalculatorValue value : values) {
			texts.add(value.toString());
		}
		return texts;
	}
}

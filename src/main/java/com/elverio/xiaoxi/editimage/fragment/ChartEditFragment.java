/*
 * Overlays an editable androidplot line chart on the image being edited, then bakes it into a copy
 * of that image for the host activity to save. onImageReady sizes the plot, loads the first sample
 * chart from an asset JSON and draws it via parseCategories and redrawChart; prefs, opened in
 * onActivityCreated, must exist first. Seven tabs open dialogs whose confirm handlers update the
 * public fields and call redrawChart, because series paints are fixed when a series is built. The
 * dialogs share radioIndex, secondaryRadioIndex, isPrimaryRadio and seekValue, and four tabs wait
 * behind a quiz until "chart_verified" is set. startRendering draws off the main thread and posts
 * saveChartImage back.
 */
package com.elverio.xiaoxi.editimage.fragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.androidplot.ui.widget.Widget;
import com.androidplot.xy.CatmullRomInterpolator;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.entity.BambooGraph;
import com.elverio.xiaoxi.editimage.view.imagezoom.ImageViewTouchBase;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.tabs.TabLayout;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

import app.imageedit.StringHelper;
import app.imageedit.DialogUtils;

import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import com.mylhyl.circledialog.CircleDialog;

import app.binding.FragmentAddChartBinding;
import app.binding.ModifyGraphColorBinding;
import app.binding.ModifyLinePatternBinding;

public class ChartEditFragment extends EditBaseFragment {
    /**
     * Inflated in onCreateView; initTabs fills its tab strip once the activity exists.
     */
    public FragmentAddChartBinding binding;
    /**
     * Set by addSeries for each series from seriesNames, or empty when there are fewer names than
     * series; it becomes the series title shown in the legend.
     */
    public String seriesTitle;//当前折线名称
    /**
     * Rebuilt by parseCategories. Arrays.asList makes it fixed-size, and entry i-1 names data row
     * i of seriesRows.
     */
    public List<String> seriesNames = new ArrayList<>();//折线名称数组 来自（A，B，C分类）
    /**
     * PNG when the loaded image is PNG, JPEG otherwise; handed to the activity right before the
     * save task starts.
     */
    public Bitmap.CompressFormat saveFormat;
    /**
     * Only redrawChart uses it, to decide whether the final character of the input is dropped.
     */
    public String lastCharacter;
    /**
     * Passed to configureSeriesFormatter as the vertex stroke width, so it sizes the points;
     * starts at 15, and the style dialog allows up to 80.
     */
    public int dashedStrokeWidth;
    /**
     * Line stroke width for every series; starts at 5, and the style dialog allows up to 30.
     */
    public int solidStrokeWidth;
    /**
     * Holds the color of the series currently being built inside redrawChart's loop.
     */
    public int currentColor;
    /**
     * Vertex color for every series. It starts transparent, so points stay invisible until the
     * color dialog sets it or a vertex width is confirmed, which swaps transparent for yellow.
     */
    public int pointColor;
    /**
     * Text color of the point labels in every series formatter.
     */
    public int labelColor;
    /**
     * Row 0 holds the x-axis labels and rows 1 onward hold one series each.
     */
    public List<String> seriesRows = new ArrayList<>();//多行数据数组 来自（数字或字符）
    /**
     * Also decides in addSeries whether cells parse as doubles, and is the text the data dialog
     * opens with.
     */
    public String dataText;//折线连续字符
    /**
     * Question shown by showQuestionDialog; switchTabContent resets it and optionTexts to the
     * first question on every tab tap, and a right first answer swaps in the second.
     */
    public String questionText;
    public String[] optionTexts;
    /**
     * Shared by the title, color and line-style dialogs, each reading it as its own first radio
     * group: title target (0 title, 1 vertical, 2 horizontal), color target (0 to 3) or width
     * target (0 line, 1 vertex).
     */
    public int radioIndex = 0;//一级单选项序号
    /**
     * Second radio group: the series index 0 to 4 in the color dialog, or the line shape in the
     * style dialog (0 straight, 1 curve).
     */
    public int secondaryRadioIndex;//选择二级线段
    /**
     * Latest seek bar progress; seeded when the style dialog opens and read by onLineStyleConfirm.
     */
    public int seekValue;
    public ModifyGraphColorBinding colorBinding;
    public ModifyLinePatternBinding lineStyleBinding;
    /**
     * It goes back to -1 when the second question is shown, so no option starts checked there.
     */
    public int questionChoice = -1;//问题答案选项顺序指数 0 1 2 3
    /**
     * Copy of the "answer_wrong_times" preference, which showQuestionDialog resets on a new day;
     * more than two wrong answers stop further answers being checked that day.
     */
    public int wrongAnswerCount;
    public SharedPreferences prefs;
    /**
     * Five fallback series colors; initChartView copies them into colorByIndex under keys 0 to 4.
     */
    public int[] defaultColors;
    public String titleText;//表名称文本
    /**
     * Parsed from the asset JSON in the current language; entry 0 is the chart shown first, and
     * the template tab lists every entry's title.
     */
    public List<BambooGraph> sampleGraphs;
    /**
     * Seeded with keys 0 to 4; the color dialog overwrites a key, and redrawChart reads key i-1
     * for series i.
     */
    public HashMap<Integer, Integer> colorByIndex = new HashMap<>();//颜色数值 依据，线条序号
    public String categoryText;//图表类别
    /**
     * Raw data text of the chart on screen; style and color confirms pass it back to redrawChart
     * to rebuild every series.
     */
    public String chartContent;
    /**
     * Last series built by addSeries, then added to the plot with seriesFormatter.
     */
    public SimpleXYSeries currentSeries;
    /**
     * Rotation in degrees of the bottom axis labels, 0 to 360 from the rotate tab.
     */
    public int rotationAngle = 0;
    /**
     * Last color the picker reported; applied only when the color dialog is confirmed.
     */
    public int pickedColor;
    /**
     * 0 makes the style dialog edit widths and shape, 1 makes it edit rotationAngle;
     * switchTabContent sets it just before the dialog opens.
     */
    public int editMode = 0;
    public String horizontalLabelText;
    public String verticalLabelText;
    /**
     * Output of renderChartBitmap; held here until saveChartImage passes it to the activity and
     * clears the field.
     */
    public Bitmap chartBitmap;
    /**
     * false gives Catmull-Rom curves in configureSeriesFormatter.
     */
    public boolean straightLine = false;//绘制线条形态
    /**
     * True when the last touched radio belongs to the first group (bindChoiceRadio or
     * bindQuestionRadio), false for bindStyleRadio; the color and style confirms branch on it.
     */
    public boolean isPrimaryRadio = true;
    /**
     * Both gradient colors are 0, fully transparent in ARGB, so the grid background set by
     * applyGridStyle lets the image show through.
     */
    public Shader gradientShader = new LinearGradient(1, 1, 1, 1, 0, 0, Shader.TileMode.REPEAT);
    /**
     * Rebuilt by configureSeriesFormatter before each addSeries call, so each series gets its own
     * paints.
     */
    public LineAndPointFormatter seriesFormatter;
    public List<Object> pendingItems = new ArrayList<>();

    public static ChartEditFragment newInstance() {
        return new ChartEditFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreateView has already run by now, so binding exists for initTabs.
        super.onActivityCreated(savedInstanceState);
        //Fragment加载完成时对应的Activity与此Fragment的关联.
        prefs = this.editActivity.getSharedPreferences("com.elverio.xiaoxi_preferences", Activity.MODE_PRIVATE);
        // prefs is opened just above; the tab handlers and loadSampleData read it, so onImageReady
        // and any tab tap must come after this.
        initTabs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentAddChartBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Entry point once the image is loaded: sets the activity to mode 17, picks the save format,
     * builds the chart and flips the editor's ViewFlipper forward; restoreEditorView undoes these
     * by setting mode 0 and flipping back.
     */
    public void onImageReady() {
        editActivity.mode = 17;
        // imageType may be null; only a non-null PNG type picks PNG.
        if (editActivity.imageType != null && editActivity.imageType.equals(ImageUtils.ImageType.TYPE_PNG)) {
            saveFormat = Bitmap.CompressFormat.PNG;
            // Only PNG sources get the light background behind the plot; restoreEditorView sets
            // the work area back to black.
            editor.workArea.setBackgroundColor(Color.parseColor("#f1f8e9"));
        } else {
            saveFormat = Bitmap.CompressFormat.JPEG;
        }
        initChartView();
        editor.viewFlipper.showNext();
    }

    /**
     * Places the plot over the image, resets colors and widths to their defaults and draws the
     * first sample chart; it runs on each entry into chart mode, so earlier edits are replaced.
     */
    public final void initChartView() {
        editor.xyPlot.setVisibility(View.VISIBLE);
        // A view that still has a parent cannot be added again, so the plot is removed before
        // being re-added with a size taken from the current image.
        editor.workArea.removeView(editor.xyPlot);
        float imageWidth = editActivity.getMainBitmap().getWidth();
        float imageHeight = editActivity.getMainBitmap().getHeight();
        float aspectRatio = imageHeight / imageWidth;
        // Plot width is 95% of the screen width and its height keeps the image's aspect ratio. A
        // 2000x1500 image with a 1080 screen width gives 1026 x 769.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.95), (int) (aspectRatio * ScreenUtils.getScreenWidth() * 0.95));
        layoutParams.gravity = Gravity.CENTER;
        editor.workArea.addView(editor.xyPlot, layoutParams);//动态添加
        // The image sits under the plot, fitted to the screen, so the transparent plot background
        // shows it.
        editor.imageViewTouch.setImageBitmap(editActivity.getMainBitmap());
        editor.imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        editor.imageViewTouch.setVisibility(View.VISIBLE);
        // Must run before parseCategories and redrawChart below, since it fills categoryText,
        // chartContent and the three title fields.
        loadSampleData();
        currentColor = Color.YELLOW;
        pointColor = Color.TRANSPARENT;
        labelColor = Color.BLUE;
        solidStrokeWidth = 5;
        dashedStrokeWidth = 15;
        defaultColors = new int[]{Color.GREEN, Color.RED, Color.YELLOW, Color.BLUE, Color.parseColor("#FF4500")};
        // Keys 0 to 4 are seeded so the first five series read their color from the map; later
        // series fall back to defaultColors in redrawChart.
        for (int i = 0; i < defaultColors.length; ++i) {
            colorByIndex.put(i, defaultColors[i]);
        }
        applyGridStyle(Color.BLACK);//绘制网格线样式 传入网格线颜色
        // Names are parsed before the data so addSeries can title each series as it builds it.
        parseCategories(categoryText);//
        redrawChart(chartContent);//
        editor.xyPlot.setTitle(titleText);
        editor.xyPlot.setDomainLabel(horizontalLabelText);
        editor.xyPlot.setRangeLabel(verticalLabelText);
        editor.xyPlot.redraw();
    }

    /**
     * Gives every grid and origin line of both axes one color, with the major grid lines dashed 3
     * on, 3 off; initChartView passes black and the color dialog's grid choice passes the picked
     * color.
     */
    public final void applyGridStyle(int selectedColor) {
        editor.xyPlot.getGraph().getBackgroundPaint().setColor(Color.TRANSPARENT);//背景透明
        //网格背景使用渐变色
        editor.xyPlot.getGraph().getGridBackgroundPaint().setShader(gradientShader);
        //竖纵向虚线
        editor.xyPlot.getGraph().getDomainGridLinePaint().setColor(selectedColor);
        editor.xyPlot.getGraph().getDomainGridLinePaint().setPathEffect(new DashPathEffect(new float[]{3, 3}, 1));
        //横向虚线
        editor.xyPlot.getGraph().getRangeGridLinePaint().setColor(selectedColor);
        editor.xyPlot.getGraph().getRangeGridLinePaint().setPathEffect(new DashPathEffect(new float[]{3, 3}, 1));
        //纵向原点线
        editor.xyPlot.getGraph().getDomainOriginLinePaint().setColor(selectedColor);
        //横向原点线
        editor.xyPlot.getGraph().getRangeOriginLinePaint().setColor(selectedColor);

        editor.xyPlot.getGraph().getDomainSubGridLinePaint().setColor(selectedColor);//子网格
    }

    /**
     * Splits the category text into series names after turning full-width commas into ASCII
     * commas, so "A，B,C" gives ["A", "B", "C"]. An empty string yields one empty name, and the
     * text must be non-null since StringBuilder rejects null.
     */
    public final void parseCategories(String str) {
        StringBuilder result = new StringBuilder(str);
        // 将中文标点符号替换为英文标点符号
        StringHelper.replaceAll(result, "，", ",");
        String newStr = result.toString();//生成数值分隔字符串
        seriesNames = Arrays.asList(newStr.split(","));
    }

    /**
     * Rebuilds every series from the data text: row 0 gives the x labels, each later row one
     * series, and the axis label format maps x indexes back to labels. Style and color fields are
     * read at build time, so every change to them needs another call. The text must not be empty,
     * since its last character is read first.
     */
    public final void redrawChart(String str) {
        lastCharacter = String.valueOf(str.charAt(str.length() - 1));//获取最后一个字符串
        //末尾不是数字时去除最后一个字符
        if (!StringHelper.isNumeric(lastCharacter)) {
            // A trailing separator that StringHelper.isNumeric rejects is dropped, so "a,b;1,2;"
            // is read as "a,b;1,2".
            dataText = str.substring(0, str.length() - 1);
        } else {
            dataText = str;
        }

        // Full-width commas and semicolons become ASCII so mixed input splits the same way.
        StringBuilder result = new StringBuilder(dataText);
        // 将中文标点符号替换为英文标点符号
        StringHelper.replaceAll(result, "，", ",");
        StringHelper.replaceAll(result, "；", ";");

        dataText = result.toString();//生成数值分隔字符串
        // Example: "Jan,Feb;3,5;4,6" gives three rows: the labels Jan and Feb, then two series.
        seriesRows = Arrays.asList(dataText.split(";"));
        // The plot is cleared before the range check, so rejected data leaves an empty chart and
        // keeps the old chart_array_size preference.
        editor.xyPlot.clear();
        // Between 2 and 11 rows means one label row plus 1 to 10 series.
        if (seriesRows.size() < 2 || seriesRows.size() > 11) {
            ToastUtils.showLong(getString(R.string.check_data));
            return;
        }
        String[] xLabels = seriesRows.get(0).split(",");//分隔出数据X轴名称字符串
        for (int i = 1; i < seriesRows.size(); i++) {//根据数值字符串作图
            // Series i uses key i-1 of colorByIndex. Keys 0 to 4 stay present after initChartView,
            // so the else branch serves series 6 to 10, which reuse the five defaults in order:
            // series 6 gets defaultColors[0], series 10 gets defaultColors[4].
            if (colorByIndex.get(i - 1) != null) {
                currentColor = colorByIndex.get(i - 1);
            } else {
                if (i > 5) {
                    currentColor = defaultColors[i - 6];
                } else {
                    currentColor = defaultColors[i - 1];
                }
            }

            // The formatter field must be rebuilt before addSeries, which reads it.
            configureSeriesFormatter(currentColor, pointColor, labelColor,
                    solidStrokeWidth, dashedStrokeWidth, straightLine);
            addSeries(seriesRows, i);
        }
        // showColorDialog reads this row count, label row included, to decide how many per-series
        // color choices to show; four rows, for instance, mean three series.
        prefs.edit().putInt("chart_array_size", seriesRows.size()).apply();
        editor.xyPlot.getGraph().setLinesPerDomainLabel(1);
        editor.xyPlot.setDomainStep(StepMode.SUBDIVIDE, xLabels.length);
        editor.xyPlot.getLegend().setWidth(0.70f);//图例大小
        editor.xyPlot.getLegend().setDrawIconBackgroundEnabled(false);//图例背景透明
        editor.xyPlot.getLegend().setClippingEnabled(false);//截切线
        editor.xyPlot.getLegend().setRotation(Widget.Rotation.NONE);
        // Angle comes from the rotate tab; 0 keeps labels level.
        editor.xyPlot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setRotation(rotationAngle);//设置X轴坐标
        editor.xyPlot.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new Format() {

            @Override
            public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field) {
                // Domain values are rounded to the nearest label index, so 1.6 shows xLabels[2];
                // with Y_VALS_ONLY series the x values are 0, 1, 2 and so on.
                int categoryIndex = Math.round(((Number) object).floatValue());

                StringBuffer newBuffer = new StringBuffer();
                if (categoryIndex < xLabels.length) {
                    buffer.append(xLabels[categoryIndex]);
                } else {
                    // Indexes at or past xLabels.length produce an empty label instead of text.
                    buffer = newBuffer;
                }
                return buffer;
            }

            @Override
            public Object parseObject(String source, ParsePosition pos) {
                // Labels are only ever formatted here, so parsing just returns null.
                return null;
            }
        });
    }

    /**
     * Parses one data row into a series: cells are normalized, non-numeric cells become 0, and the
     * series name comes from seriesNames. A '.' anywhere in dataText, not just in this row,
     * switches every row to doubles, so with "x,y;1,2;3.5,4" the first series is 1.0, 2.0.
     */
    public final void addSeries(List<String> rows, int rowIndex) {
        ArrayList<Integer> intValues = new ArrayList<>();
        ArrayList<Double> doubleValues = new ArrayList<>();
        String[] cells = rows.get(rowIndex).split(",");
        Integer intValue;
        Double doubleValue;
        for (String cell : cells) {
            cell = StringHelper.normalize(cell);
            boolean numeric = StringHelper.isNumeric(cell);
            if (dataText.contains(".")) {//若包含小数点
                doubleValue = numeric ? Double.parseDouble(cell) : 0.0;
                doubleValues.add(doubleValue);
            } else {
                intValue = numeric ? Integer.parseInt(cell) : 0;
                intValues.add(intValue);
            }
        }
        // rowIndex is 1-based over data rows, so the name is seriesNames[rowIndex - 1]. With fewer
        // names than series, the extra series get an empty title, e.g. three names and rowIndex 4.
        if (rowIndex > seriesNames.size()) {
            seriesTitle = "";
        } else {
            seriesTitle = seriesNames.get(rowIndex - 1);
        }

        // Only one of the two lists is filled, depending on the '.' test above. Y_VALS_ONLY uses
        // each value's position as x, matching the label format in redrawChart.
        if (doubleValues.size() > 0) {
            Double[] doubleArray = doubleValues.stream().mapToDouble(Double::doubleValue).boxed().toArray(Double[]::new);
            currentSeries = new SimpleXYSeries(Arrays.asList(doubleArray),
                    SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, seriesTitle);
        } else if (intValues.size() > 0) {
            Integer[] intArray = intValues.stream().mapToInt(Integer::intValue).boxed().toArray(Integer[]::new);
            currentSeries = new SimpleXYSeries(Arrays.asList(intArray),
                    SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, seriesTitle);
        }
        editor.xyPlot.addSeries(currentSeries, seriesFormatter);

    }

    /**
     * Builds a fresh formatter for one series: line color and width, vertex color and stroke size,
     * label color, a transparent fill and labels offset 35 horizontally. Unless straightline is
     * true, lines are smoothed by a centripetal Catmull-Rom interpolator with 10 points per
     * segment.
     */
    public final void configureSeriesFormatter(int lineColor, int vertexColor, int
            pointLabelColor, int strokeWidth, int ovalSize, boolean straightline) {
        // Create formatter to use for drawing a series using LineAndPointRenderer:
        seriesFormatter = new LineAndPointFormatter();
        seriesFormatter.getLinePaint().setColor(lineColor);//线条颜色
        seriesFormatter.getLinePaint().setStrokeWidth(strokeWidth);//线条宽度
        seriesFormatter.getVertexPaint().setStrokeWidth(ovalSize);//椭圆宽度
        seriesFormatter.getVertexPaint().setColor(vertexColor);//圆圈颜色
        seriesFormatter.getFillPaint().setColor(Color.parseColor("#00000000"));//填充区域颜色
        seriesFormatter.getPointLabelFormatter().getTextPaint().setColor(pointLabelColor);
        seriesFormatter.getPointLabelFormatter().hOffset = 35;             // 水平偏减
        if (!straightline) {
            seriesFormatter.setInterpolationParams(
                    new CatmullRomInterpolator.Params(10, CatmullRomInterpolator.Type.Centripetal));//变成曲线
        }
    }

    /**
     * 数据读取
     **/
    public final void loadSampleData() {
        // The Chinese samples are used when the system language is "zh" and "language_choice" is unset
        // (-1) or 0, or whenever it is 0. Otherwise the English list is used.
        if ((LanguageUtils.getSystemLanguage().getLanguage().equals("zh") && prefs.getInt("language_choice", -1) < 1) || prefs.getInt("language_choice", -1) == 0) {
            // Both lists come from the same asset and differ only in the JSON key.
            sampleGraphs = loadSampleGraphs("json/chart_sample_list.json", "stencil_data_list");
        } else {
            sampleGraphs = loadSampleGraphs("json/chart_sample_list.json", "stencil_data_list_english");
        }
        // Entry 0 seeds the chart; an empty list, for example after a failed read, makes get(0)
        // throw IndexOutOfBoundsException.
        chartContent = sampleGraphs.get(0).getContent();
        categoryText = sampleGraphs.get(0).getCategory();
        titleText = sampleGraphs.get(0).getTitle();
        verticalLabelText = sampleGraphs.get(0).getVerticalLabel();
        horizontalLabelText = sampleGraphs.get(0).getHorizontalLabel();
    }

    /**
     * Reads the whole asset as UTF-8, parses it and turns each object under listName into a
     * BambooGraph with its id, content, category, title and both axis labels. Any failure is
     * printed and the method returns what was built up to that point, possibly nothing.
     */
    public final List<BambooGraph> loadSampleGraphs(String filePath, String listName) {
        InputStreamReader isr = null;
        BufferedReader br = null;
        List<BambooGraph> sampleList = new ArrayList<>();
        try {
            // 获取 assets 文件夹中的文件
            AssetManager assetManager = editActivity.getAssets();
            // 以 InputStreamReader 和 BufferedReader 来读取文件内容
            isr = new InputStreamReader(assetManager.open(filePath), StandardCharsets.UTF_8);
            br = new BufferedReader(isr);
            // 创建一个 StringBuilder 来存储文件内容
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // 逐行读取文件内容并追加到 StringBuilder
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators, which the JSON parse does not need.
                stringBuilder.append(line);
            }
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            JSONArray myJsonArray = jsonObject.getJSONArray(listName);

            for (int i = 0; i < myJsonArray.length(); i++) {
                // Each object needs all six keys; a missing one throws JSONException, which ends
                // the loop through the catch below.
                JSONObject nestedObject = myJsonArray.getJSONObject(i);
                if ((LanguageUtils.getSystemLanguage().getLanguage().equals("zh") && prefs.getInt("language_choice", -1) < 1) || prefs.getInt("language_choice", -1) == 0) {
                    sampleList.add(new BambooGraph(nestedObject.getLong("id"), nestedObject.getString("content"), nestedObject.getString("category"), nestedObject.getString("title"), nestedObject.getString("vertical_label"), nestedObject.getString("horizontal_label")));
                } else {
                    sampleList.add(new BambooGraph(nestedObject.getLong("id"), nestedObject.getString("content"), nestedObject.getString("category"), nestedObject.getString("title"), nestedObject.getString("vertical_label"), nestedObject.getString("horizontal_label")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sampleList;
    }

    /**
     * Adds seven tabs whose positions 0 to 6 are the indexes switchTabContent branches on, so the
     * label order here must match those branches.
     */
    public final void initTabs() {
        String[] indicatorText = {
                getString(R.string.data),
                getString(R.string.category),
                getString(R.string.title),
                getString(R.string.color),
                getString(R.string.style),
                getString(R.string.stencil),
                getString(R.string.rotate)
        };
        for (String text : indicatorText) {
            TabLayout.Tab tab = binding.backgroundTab.newTab();
            binding.backgroundTab.addTab(tab.setText(text));
        }
        // The listener is added after the tabs; TabLayout selects the first tab as it is added, so
        // no dialog opens on start and a tap on that tab arrives as a reselect.
        setupTabs();
    }

    /**
     * Selection and reselection both open the tab's dialog, so tapping the current tab again
     * reopens it.
     */
    public final void setupTabs() {
        binding.backgroundTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchTabContent(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                switchTabContent(tab);
            }
        });
    }

    /**
     * Opens the dialog for a tab position. Tabs 0, 1, 2 and 5 need the "chart_verified" flag and
     * otherwise start the quiz; tabs 3, 4 and 6 open directly. The quiz and showChartDataDialog
     * use their own numbering, where 3 means the template tab 5.
     */
    public final void switchTabContent(TabLayout.Tab tab) {
        int tabIndex = tab.getPosition();
        // The first question is reset on every tap in the current language, so an unfinished
        // second question starts over.
        if ((LanguageUtils.getSystemLanguage().getLanguage().equals("zh") && prefs.getInt("language_choice", -1) < 1) || prefs.getInt("language_choice", -1) == 0) {
            questionText = "已知函数f(x)的定义域为R,f(x)>=f(x-1)+f(x-2),且当x<6时,f(x)=x²,则下列结论一定正确的是:";
        } else {
            questionText = "Given a function f(x) with a domain of R, f(x)>=f(x-1)+f(x-2), and when x<6, f(x)=x², then the following conclusions must be correct:";
        }
        optionTexts = new String[]{"A.f(15)<=2000", "B.f(15)<=3000", "C.f(15)>=3000", "D.f(15)>=5000"};
        if (tabIndex == 0) {
            // Verified users go straight to the data dialog, prefilled with the current data text.
            if (prefs.getBoolean("chart_verified", false)) {
                showChartDataDialog(dataText, null, -1, 0);
            } else {
                showQuestionDialog(questionText, optionTexts, 1, 0);
            }
        } else if (tabIndex == 1) {
            if (prefs.getBoolean("chart_verified", false)) {
                showChartDataDialog(categoryText, null, -1, 1);
            } else {
                showQuestionDialog(questionText, optionTexts, 1, 1);
            }
        } else if (tabIndex == 2) {
            if (prefs.getBoolean("chart_verified", false)) {
                // The last confirmed title target chooses which text fills the dialog: 0 title, 1
                // vertical label, otherwise horizontal label.
                radioIndex = prefs.getInt("select_title_radio", 0);
                showChartDataDialog(radioIndex == 0 ? titleText : radioIndex == 1 ? verticalLabelText : horizontalLabelText, null, -1, 2);
            } else {
                showQuestionDialog(questionText, optionTexts, 1, 2);
            }
        } else if (tabIndex == 3) {
            showColorDialog();
        } else if (tabIndex == 4) {
            // Style and rotation share showLineStyleDialog; editMode tells it which controls to
            // show and what confirm changes.
            editMode = 0;
            showLineStyleDialog();
        } else if (tabIndex == 5) {
            // The template tab passes 3, the number showQuestionDialog maps to showGraphPicker
            // after a right answer.
            if (prefs.getBoolean("chart_verified", false)) {
                showGraphPicker();
            } else {
                showQuestionDialog(questionText, optionTexts, 1, 3);
            }
        } else if (tabIndex == 6) {
            editMode = 1;
            showLineStyleDialog();
        }
    }

    /**
     * Lists every sample chart by title in a single-choice dialog; confirming with a choice opens
     * the data dialog prefilled with that sample's content.
     */
    public final void showGraphPicker() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < sampleGraphs.size(); i++) {
            items.add(sampleGraphs.get(i).getTitle());
        }

        // A one-cell array lets the item and button lambdas share the choice; -1 means nothing
        // picked yet.
        final int[] selectedItem = {-1};
        String[] myItems = items.toArray(new String[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(editActivity);
        builder.setSingleChoiceItems(myItems, -1, (dialog, which) -> saveSelectedItem(selectedItem, dialog, which));

        builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> confirmGraphSelection(selectedItem, dialog, which));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> closeDialog(dialog, which));
        DialogUtils.showListDialog(editActivity, builder, R.layout.dialog_title_layout);
    }

    /**
     * Shows a four-option question; type 1 is the first question and type 2 the second. Confirm
     * first checks the daily wrong-answer count, then option 2 on type 1 opens the second
     * question, option 1 on type 2 sets "chart_verified" and opens the dialog for tabIndex, and
     * anything else counts as wrong. Example: after three wrong answers today, the next confirm
     * shows the reminder instead.
     */
    public final void showQuestionDialog(String question, String[] options, int type, int tabIndex) {
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(editActivity).inflate(R.layout.pre_verification_dialog, null);
        TextView givenProblem = dialogView.findViewById(R.id.given_problem);
        AppCompatRadioButton firstOption = dialogView.findViewById(R.id.first_option);
        AppCompatRadioButton secondOption = dialogView.findViewById(R.id.second_option);
        AppCompatRadioButton thirdOption = dialogView.findViewById(R.id.third_option);
        AppCompatRadioButton fourthOption = dialogView.findViewById(R.id.fourth_option);
        givenProblem.setText(question);
        firstOption.setText(options[0]);
        secondOption.setText(options[1]);
        thirdOption.setText(options[2]);
        fourthOption.setText(options[3]);
        // Checks are set before listeners are bound, so restoring questionChoice does not run
        // bindQuestionRadio's handler.
        firstOption.setChecked(questionChoice == 0);
        secondOption.setChecked(questionChoice == 1);
        thirdOption.setChecked(questionChoice == 2);
        fourthOption.setChecked(questionChoice == 3);
        bindQuestionRadio(firstOption, 0);
        bindQuestionRadio(secondOption, 1);
        bindQuestionRadio(thirdOption, 2);
        bindQuestionRadio(fourthOption, 3);

        AlertDialog.Builder builder = new AlertDialog.Builder(editActivity);
        builder.setView(dialogView);
        builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
            Calendar calendar = Calendar.getInstance();
            int today = calendar.get(Calendar.DAY_OF_YEAR);
            // The default is today, so the first confirm ever does not reset; when the stored day
            // of year differs from today, the counter drops to 0 and today is stored.
            int yesterday = prefs.getInt("comb_yesterday", today);
            if (today != yesterday) {
                prefs.edit().putInt("answer_wrong_times", 0).apply();
                prefs.edit().putInt("comb_yesterday", today).apply();
            } else {
                prefs.edit().putInt("comb_yesterday", yesterday).apply();
            }
            wrongAnswerCount = prefs.getInt("answer_wrong_times", 0);
            if (wrongAnswerCount > 2) {
                showWrongAnswerDialog();
            } else {
                if (questionChoice == 2 && type == 1) {
                    questionText = getString(R.string.given) + " x > 0,x³+y²=31," + getString(R.string.find) + " x-y";
                    optionTexts = new String[]{"A.-1", "B.1", "C.2", "D.3"};
                    // Cleared so no option of the new question starts checked.
                    questionChoice = -1;
                    showQuestionDialog(questionText, optionTexts, 2, tabIndex);
                } else if (questionChoice == 1 && type == 2) {
                    // The flag persists, so later taps on gated tabs skip the quiz.
                    prefs.edit().putBoolean("chart_verified", true).apply();
                    if (tabIndex == 0) {
                        showChartDataDialog(dataText, null, -1, 0);
                    } else if (tabIndex == 1) {
                        showChartDataDialog(categoryText, null, -1, 1);
                    } else if (tabIndex == 2) {
                        radioIndex = prefs.getInt("select_title_radio", 0);
                        showChartDataDialog(radioIndex == 0 ? titleText : radioIndex == 1 ? verticalLabelText : horizontalLabelText, null, -1, 2);
                    } else if (tabIndex == 3) {
                        showGraphPicker();
                    }
                } else {
                    wrongAnswerCount += 1;
                    prefs.edit().putInt("answer_wrong_times", wrongAnswerCount).apply();
                    ToastUtils.showShort(getString(R.string.wrong_answer));
                    dialog.dismiss();
                }
            }

        });
        // Cancel only closes the dialog and leaves the wrong-answer count unchanged.
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> closeVerifyDialog(dialog, which));
        AlertDialog alert = builder.create();
        //自定义标题
        TextView textTitle = new TextView(editActivity);
        textTitle.setGravity(Gravity.CENTER);
        textTitle.setBackgroundResource(R.drawable.gradient_dialog_color);
        textTitle.setText(getString(R.string.answer_following_questions));
        textTitle.setPadding(10, 40, 10, 40);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setTextSize(20f);
        alert.setCustomTitle(textTitle);
        alert.show();
        alert.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(editActivity, R.drawable.actangle2));
        WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
        // Width is 90% of the screen width, capped at 900. For example, 1080 gives 972, so 900 is
        // used.
        int dm = (int) (ScreenUtils.getScreenWidth() * 0.9);
        if (dm > 900) {
            lp.width = 900;
        } else {
            lp.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        alert.getWindow().setAttributes(lp);
        // -1 is DialogInterface.BUTTON_POSITIVE.
        Button positiveButton = alert.getButton(-1);
        positiveButton.setTextSize(17);
        Button neutralButton = alert.getButton(-3);
        neutralButton.setTextSize(17);
    }

    /**
     * Records this option's index in questionChoice when checked, marks the first radio group as
     * last touched, then sets the button's own state to match; setChecked only notifies on a
     * change, so the re-check does not loop.
     */
    public final void bindQuestionRadio(AppCompatRadioButton rb, int which) {
        rb.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                questionChoice = which;
            }
            isPrimaryRadio = true;
            rb.setChecked(questionChoice == which);
        });
    }

    /**
     * Shows the answer_wrong_reminder text in a CircleDialog that is 70% of the screen width below
     * 1300 pixels and 60% otherwise.
     */
    public final void showWrongAnswerDialog() {
        new CircleDialog.Builder().setCanceledOnTouchOutside(true).setCancelable(false)
                .configDialog(params -> {
                    if (ScreenUtils.getScreenWidth() < 1300) {
                        params.width = 0.7f;
                    } else {
                        params.width = 0.6f;
                    }
                })
                .setText(getString(R.string.answer_wrong_reminder))
                .setTextColor(Color.BLACK)
                .configText(params -> {
                    params.gravity = Gravity.START;
                    params.padding = new int[]{20, 10, 20, 10};
                })
                .setPositive(getString(R.string.got_it), null)
                .show(editActivity.getSupportFragmentManager());
    }

    /**
     * One dialog edits four kinds of text, chosen by tabIndex: 0 data, 1 categories, 2 titles with
     * the title radio row, 3 a template's data. graphs and itemPos are used only for 3. Data texts
     * (0 and 3) get 8 lines and 200 characters, the others 2 lines and 60.
     */
    public final void showChartDataDialog(String input, List<BambooGraph> graphs, int itemPos, int tabIndex) {
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(editActivity).inflate(R.layout.modify_graph_data, null);
        EditText editText = dialogView.findViewById(R.id.wheat_input_text);
        View chartTitleArea = dialogView.findViewById(R.id.chart_title_area);
        AppCompatRadioButton radioTopTitle = dialogView.findViewById(R.id.top_title);
        AppCompatRadioButton radioLeftVTitle = dialogView.findViewById(R.id.left_title);
        AppCompatRadioButton radioBottomTitle = dialogView.findViewById(R.id.bottom_title);

        TextView confirm = dialogView.findViewById(R.id.confirm_button);
        TextView cancel = dialogView.findViewById(R.id.cancel_button);
        chartTitleArea.setVisibility(tabIndex == 2 ? VISIBLE : GONE);
        editText.setText(input);
        // The radio states are set before bindTextRadio, so opening does not overwrite the
        // prefilled text; the row is hidden unless tabIndex is 2.
        radioTopTitle.setChecked(radioIndex == 0);
        radioLeftVTitle.setChecked(radioIndex == 1);
        radioBottomTitle.setChecked(radioIndex == 2);
        bindTextRadio(radioTopTitle, 0, editText);
        bindTextRadio(radioLeftVTitle, 1, editText);
        bindTextRadio(radioBottomTitle, 2, editText);
        editText.setMaxLines((tabIndex == 0 || tabIndex == 3) ? 8 : 2);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter((tabIndex == 0 || tabIndex == 3) ? 200 : 60)});
        // A one-cell array so the confirm lambda can hold the entered text.
        final String[] str = {""};

        AlertDialog.Builder builder = new AlertDialog.Builder(editActivity);
        builder.setView(dialogView);
        AlertDialog alert = builder.create();
        //自定义标题
        TextView textTitle = new TextView(editActivity);
        textTitle.setGravity(Gravity.CENTER);
        textTitle.setBackgroundResource(R.drawable.gradient_dialog_color);
        textTitle.setText(getString((tabIndex == 0 || tabIndex == 3) ? R.string.editing_chart_data : tabIndex == 1 ? R.string.editing_data_catagory : R.string.editing_chart_title));
        textTitle.setPadding(10, 40, 10, 40);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setTextSize(20f);
        alert.setCustomTitle(textTitle);

        alert.show();
        alert.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(editActivity, R.drawable.actangle2));
        WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
        int dialogWidth = (int) (ScreenUtils.getScreenWidth() * 0.9);
        // Same 90% width capped at 900 as the question dialog.
        if (dialogWidth > 900) {
            lp.width = 900;
        } else {
            lp.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        alert.getWindow().setAttributes(lp);
        // Confirm keeps the dialog open on empty text and dismisses it only after applying the
        // change.
        confirm.setOnClickListener(v -> onTitleConfirm(str, editText, tabIndex, graphs, itemPos, alert, v));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the field and leaves the dialog open.
                editText.setText("");
            }
        });
    }

    public final void bindTextRadio(AppCompatRadioButton rb, int which, EditText editText) {
        rb.setOnCheckedChangeListener((compoundButton, isChecked) -> onTitleRadioChecked(which, rb, editText, compoundButton, isChecked));
    }

    /**
     * Moves radioIndex to the checked title target and replaces the field with that target's
     * stored text, so switching from title to left label shows verticalLabelText and drops unsaved
     * typing.
     */
    private void onTitleRadioChecked(int which, AppCompatRadioButton rb, EditText editText, CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            radioIndex = which;
        }
        rb.setChecked(radioIndex == which);
        if (editText != null) {
            editText.setText(radioIndex == 0 ? titleText : radioIndex == 1 ? verticalLabelText : horizontalLabelText);
        }

    }

    /**
     * Applies the entered text by tabIndex and redraws. Data replaces chartContent; categories
     * re-parse the names and redraw the current data; a template takes the edited data plus the
     * sample's category and titles; the title case saves the chosen target in "select_title_radio"
     * and sets that one label.
     */
    private void onTitleConfirm(String[] str, EditText editText, int tabIndex, List<BambooGraph> graphs, int itemPos, AlertDialog alert, View v) {
        str[0] = editText.getText().toString();
        if (TextUtils.isEmpty(str[0])) {
            ToastUtils.showShort(getString(R.string.have_not_enter));
        } else {
            if (tabIndex == 0) {
                chartContent = str[0];
                redrawChart(str[0]);
            } else if (tabIndex == 1) {
                categoryText = str[0];
                parseCategories(str[0]);
                // Series names are fixed when series are built, so the data is redrawn to show the
                // new names.
                redrawChart(chartContent);
            } else if (tabIndex == 3) {
                chartContent = str[0];
                // For templates only the plot's labels change; titleText, verticalLabelText and
                // horizontalLabelText keep their values.
                categoryText = graphs.get(itemPos).getCategory();
                parseCategories(categoryText);
                editor.xyPlot.setTitle(graphs.get(itemPos).getTitle());
                editor.xyPlot.setRangeLabel(graphs.get(itemPos).getVerticalLabel());
                editor.xyPlot.setDomainLabel(graphs.get(itemPos).getHorizontalLabel());
                redrawChart(chartContent);
            } else {
                prefs.edit().putInt("select_title_radio", radioIndex).apply();
                if (radioIndex == 0) {
                    titleText = str[0];
                    editor.xyPlot.setTitle(str[0]);
                } else if (radioIndex == 1) {
                    verticalLabelText = str[0];
                    editor.xyPlot.setRangeLabel(str[0]);
                } else if (radioIndex == 2) {
                    horizontalLabelText = str[0];
                    editor.xyPlot.setDomainLabel(str[0]);
                }
            }
            editor.xyPlot.redraw();
            alert.dismiss();
        }
    }

    /**
     * Builds the color dialog. chart_array_size counts the label row, so a size of 2 means one
     * series and shows a single chart-line choice, while larger sizes show one choice per series:
     * size 4 shows the first three. The first group picks vertices (0), point labels (1), grid (2)
     * or the single line (3); the second picks series 0 to 4.
     */
    public final void showColorDialog() {
        colorBinding = ModifyGraphColorBinding.inflate(LayoutInflater.from(editActivity), null, false);
        // The default 4 applies before any data has been drawn.
        int arraySize = prefs.getInt("chart_array_size", 4);
        colorBinding.lineColorArea.setVisibility(arraySize > 2 ? VISIBLE : GONE);
        colorBinding.chartLine.setVisibility(arraySize == 2 ? VISIBLE : GONE);
        colorBinding.firstLine.setVisibility(arraySize > 2 ? VISIBLE : GONE);
        colorBinding.secondLine.setVisibility(arraySize > 2 ? VISIBLE : GONE);
        colorBinding.thirdLine.setVisibility(arraySize > 3 ? VISIBLE : GONE);
        colorBinding.fourthLine.setVisibility(arraySize > 4 ? VISIBLE : GONE);
        colorBinding.fifthLine.setVisibility(arraySize > 5 ? VISIBLE : GONE);

        colorBinding.colorPickerView.setInitialColor(Color.RED, true);
        // pickedColor follows this listener only; nothing reaches the chart until confirm.
        colorBinding.colorPickerView.addOnColorSelectedListener(color -> setSelectedColor(color));
        colorBinding.vertex.setChecked(radioIndex == 0);
        colorBinding.vertexText.setChecked(radioIndex == 1);
        colorBinding.gridLine.setChecked(radioIndex == 2);
        colorBinding.firstLine.setChecked(secondaryRadioIndex == 0);
        colorBinding.secondLine.setChecked(secondaryRadioIndex == 1);
        colorBinding.thirdLine.setChecked(secondaryRadioIndex == 2);
        colorBinding.fourthLine.setChecked(secondaryRadioIndex == 3);
        colorBinding.fifthLine.setChecked(secondaryRadioIndex == 4);
        bindChoiceRadio(colorBinding.vertex, 0);
        bindChoiceRadio(colorBinding.vertexText, 1);
        bindChoiceRadio(colorBinding.gridLine, 2);
        bindChoiceRadio(colorBinding.chartLine, 3);
        bindStyleRadio(colorBinding.firstLine, 0);
        bindStyleRadio(colorBinding.secondLine, 1);
        bindStyleRadio(colorBinding.thirdLine, 2);
        bindStyleRadio(colorBinding.fourthLine, 3);
        bindStyleRadio(colorBinding.fifthLine, 4);

        AlertDialog.Builder builder = new AlertDialog.Builder(editActivity);
        builder.setView(colorBinding.getRoot());
        builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> onColorConfirm(dialog, which));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> closeColorDialog(dialog, which));
        AlertDialog alert = builder.create();
        //自定义标题
        TextView textTitle = new TextView(editActivity);
        textTitle.setGravity(Gravity.CENTER);
        textTitle.setBackgroundColor(Color.parseColor("#FFFAFA"));
        textTitle.setText(getString(R.string.select_tint));
        textTitle.setPadding(10, 40, 10, 40);
        textTitle.setTextColor(Color.BLACK);
        textTitle.setTextSize(20f);
        alert.setCustomTitle(textTitle);

        alert.show();
        alert.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(editActivity, R.drawable.actangle2));
        WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
        int dialogWidth = (int) (ScreenUtils.getScreenWidth() * 0.9);
        // Width is 90% of the screen, but 1000 once that exceeds 1200: a 1440-wide screen gives
        // 1296, so 1000 is used; 1200 gives 1080, used as is.
        if (dialogWidth > 1200) {
            lp.width = 1000;
        } else {
            lp.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        alert.getWindow().setAttributes(lp);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(17);
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(17);
    }

    /**
     * Applies pickedColor to the target of whichever group was touched last, then rebuilds all
     * series since each formatter took its colors when built. A second-group choice of 2 sets
     * colorByIndex key 2, the third series.
     */
    private void onColorConfirm(DialogInterface dialog, int which) {
        if (isPrimaryRadio) {
            if (radioIndex == 0) {
                pointColor = pickedColor;//改变线形点颜色
            } else if (radioIndex == 1) {
                labelColor = pickedColor;//线形点标注颜色
            } else if (radioIndex == 2) {
                // Grid paints are changed directly; redrawChart does not rebuild them.
                applyGridStyle(pickedColor);//背景格线颜色
            } else if (radioIndex == 3) {
                // Key 0 is the only series when the data has one series.
                colorByIndex.put(0, pickedColor);//折线颜色
            }
        } else {
            colorByIndex.put(secondaryRadioIndex, pickedColor);//折线二级线段
        }
        redrawChart(chartContent);
        editor.xyPlot.redraw();
        dialog.dismiss();
    }

    /**
     * Opens one dialog for two jobs: with editMode 0 it edits line or vertex width and line shape,
     * with 1 it edits rotationAngle through the same seek bar.
     */
    public final void showLineStyleDialog() {
        // The width radio shown comes from prefs, so confirm must use the same one, not an index
        // left by the color or title dialog.
        radioIndex = prefs.getInt("select_stroke_width_radio", 0);
        lineStyleBinding = ModifyLinePatternBinding.inflate(LayoutInflater.from(editActivity), null, false);
        lineStyleBinding.strokeWidthArea.setVisibility(editMode == 0 ? VISIBLE : GONE);
        lineStyleBinding.patternScope.setVisibility(editMode == 0 ? VISIBLE : GONE);
        // Checks are set before bindChoiceRadio and bindStyleRadio, so opening changes neither
        // radioIndex nor isPrimaryRadio.
        lineStyleBinding.lineWidth.setChecked(prefs.getInt("select_stroke_width_radio", 0) == 0);
        lineStyleBinding.vertexWidth.setChecked(prefs.getInt("select_stroke_width_radio", 0) == 1);
        // Shape default 1 is the curve, matching straightLine's false default.
        lineStyleBinding.straightLine.setChecked(prefs.getInt("select_line_shape_radio", 1) == 0);
        lineStyleBinding.curve.setChecked(prefs.getInt("select_line_shape_radio", 1) == 1);
        bindChoiceRadio(lineStyleBinding.lineWidth, 0);
        bindChoiceRadio(lineStyleBinding.vertexWidth, 1);
        bindStyleRadio(lineStyleBinding.straightLine, 0);
        bindStyleRadio(lineStyleBinding.curve, 1);
        if (editMode == 0) {
            // Seek ranges are 0 to 30 for line width, 0 to 80 for vertex width and 0 to 360 for
            // rotation.
            lineStyleBinding.lineStrokeSize.setProgress(radioIndex == 0 ? solidStrokeWidth : dashedStrokeWidth);
            lineStyleBinding.lineStrokeSize.setMax(radioIndex == 0 ? 30 : 80);
        } else {
            lineStyleBinding.lineStrokeSize.setProgress(rotationAngle);
            lineStyleBinding.lineStrokeSize.setMax(360);
        }
        // Confirming without a drag applies the value shown.
        seekValue = lineStyleBinding.lineStrokeSize.getProgress();
        lineStyleBinding.lineStrokeSize.setOnSeekChangeListener(new SeekChangeListener());

        AlertDialog.Builder builder = new AlertDialog.Builder(editActivity);
        builder.setView(lineStyleBinding.getRoot());
        builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> onLineStyleConfirm(dialog, which));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> closeLineDialog(dialog, which));
        AlertDialog alert = builder.create();
        //自定义标题
        TextView textTitle = new TextView(editActivity);
        textTitle.setGravity(Gravity.CENTER);
        textTitle.setBackgroundResource(R.drawable.gradient_dialog_color);
        textTitle.setText(editMode == 0 ? getString(R.string.modify_line_style) : getString(R.string.modify_rotation_angle));
        textTitle.setPadding(10, 40, 10, 40);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setTextSize(20f);
        alert.setCustomTitle(textTitle);
        alert.show();
        alert.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(editActivity, R.drawable.actangle2));
        WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
        int dialogWidth = (int) (ScreenUtils.getScreenWidth() * 0.9);
        if (dialogWidth > 900) {
            lp.width = 900;
        } else {
            lp.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        alert.getWindow().setAttributes(lp);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(17);
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(17);
    }

    private void onLineStyleConfirm(DialogInterface dialog, int which) {
        if (editMode == 0) {
            if (isPrimaryRadio) {
                if (radioIndex == 0) {
                    // seekValue starts at the value shown when the dialog opens, and
                    // SeekChangeListener.onSeeking follows each drag.
                    solidStrokeWidth = seekValue;//线条粗细
                } else if (radioIndex == 1) {
                    // Points start transparent, so a new vertex width alone would draw nothing
                    // visible; yellow is swapped in.
                    if (pointColor == Color.parseColor("#00000000")) {//线形点颜色
                        pointColor = Color.YELLOW;
                    }
                    dashedStrokeWidth = seekValue;
                }
                prefs.edit().putInt("select_stroke_width_radio", radioIndex).apply();
            } else {
                straightLine = secondaryRadioIndex == 0;
                // Saved as 0 straight, 1 curve, the same values showLineStyleDialog reads.
                prefs.edit().putInt("select_line_shape_radio", straightLine ? 0 : 1).apply();
            }
        } else {
            rotationAngle = seekValue;
        }
        redrawChart(chartContent);
        editor.xyPlot.redraw();
        dialog.dismiss();
    }

    /**
     * Called by the picker for each selection; the value waits for the color dialog's confirm.
     */
    private void setSelectedColor(int color) {
        pickedColor = color;
    }

    /**
     * First-group binding, shared by the color and style dialogs.
     */
    public final void bindChoiceRadio(AppCompatRadioButton rb, int which) {
        rb.setOnCheckedChangeListener((compoundButton, isChecked) -> onRadioChecked(which, rb, compoundButton, isChecked));
    }

    /**
     * Moves radioIndex to this button when checked, marks the first group as last touched, and
     * keeps the button's state in line with radioIndex.
     */
    private void onRadioChecked(int which, AppCompatRadioButton rb, CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            radioIndex = which;
        }
        isPrimaryRadio = true;
        rb.setChecked(radioIndex == which);
    }

    /**
     * Second-group binding: series choice in the color dialog, shape in the style dialog.
     */
    public final void bindStyleRadio(AppCompatRadioButton rb, int which) {
        rb.setOnCheckedChangeListener((compoundButton, isChecked) -> onLineRadioChecked(which, rb, compoundButton, isChecked));
    }

    /**
     * Works like onRadioChecked but on secondaryRadioIndex, and marks the second group as last
     * touched so confirm branches to it.
     */
    private void onLineRadioChecked(int which, AppCompatRadioButton rb, CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            secondaryRadioIndex = which;
        }
        isPrimaryRadio = false;
        rb.setChecked(secondaryRadioIndex == which);
    }

    public static void closeColorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void closeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void closeLineDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void closeVerifyDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Stores the tapped row in the shared one-cell array; a single-choice tap does not close the
     * list dialog.
     */
    public static void saveSelectedItem(int[] selectedItem, DialogInterface dialog, int which) {
        selectedItem[0] = which;//将当前选中的 item 保存到 selectedItem 数组
    }

    /**
     * Passes the list and index on so onTitleConfirm can read the sample's category and titles;
     * with nothing chosen it only shows a toast.
     */
    private void confirmGraphSelection(int[] selectedItem, DialogInterface dialog, int which) {
        if (selectedItem[0] != -1) {
            // 处理选中的数据
            showChartDataDialog(sampleGraphs.get(selectedItem[0]).getContent(), sampleGraphs, selectedItem[0], 3);
            dialog.dismiss();
        } else {
            // 没有选择任何数据
            ToastUtils.showShort("您尚未选择需要生成图表的数据.");
        }
    }

    /**
     * Shows the activity's loading dialog and renders on its executor; saveChartImage dismisses
     * the dialog on the main thread.
     */
    public void startRendering() {
        editActivity.loadingDialog.show();
        editActivity.executor.submit(this::renderChartBitmap);
    }

    /**
     * 图表转为静态图片
     **/
    private void renderChartBitmap() {
        // Draws the plot over a mutable copy of the main bitmap, stretched to the bitmap size and
        // then shrunk to 95% about its center.
        Matrix plotMatrix = new Matrix();
        // Runs off the main thread. A previous result not handed to the editor is recycled because
        // it is replaced just below; one handed over belongs to the editor and its undo history.
        if (chartBitmap != null && !chartBitmap.isRecycled()) {
            chartBitmap.recycle(); // 主动释放Bitmap占用的内存
        }
        // 创建一个新的bitmap作为图表的背景
        Bitmap bgBitmap = Bitmap.createBitmap(editActivity.getMainBitmap());// 设置位图宽高为原始图片的宽高
        // Canvas needs a mutable bitmap, hence the ARGB_8888 copy.
        chartBitmap = bgBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // 创建画布
        Canvas chartCanvas = new Canvas(chartBitmap);

        // 创建画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        paint.setDither(true); // 防抖动
        // 创建矩阵对象用于缩放
        Matrix matrix = new Matrix();
        //获取图片中心点
        float[] points = new float[]{0, 0};
        // matrix is still identity, so points becomes (width, height) and the pivot below is the
        // center: a 2000x1500 image gets the chart in 1900x1425 with 50 and 37.5 pixel margins.
        matrix.mapPoints(points, new float[]{(float) (chartCanvas.getWidth() * 1.0), (float) (chartCanvas.getHeight() * 1.0)});
        matrix.postScale(0.95f, 0.95f, points[0] / 2, points[1] / 2);

        chartCanvas.setMatrix(matrix);
        chartCanvas.save();
        RectF rectF = new RectF(0, 0, editActivity.getMainBitmap().getWidth(), editActivity.getMainBitmap().getHeight());
        // plotMatrix is identity here, so rectF stays the bitmap bounds.
        plotMatrix.mapRect(rectF);
        // 将图表渲染到背景图上
        Bitmap plotSnapshot = ImageUtils.view2Bitmap(editor.xyPlot);
        // The snapshot is stretched to the bitmap size: a 1026x769 plot on a 2000x1500 image
        // scales by about 1.949 and 1.951.
        plotMatrix.postScale(rectF.width() / plotSnapshot.getWidth(), rectF.height() / plotSnapshot.getHeight(), 0, 0);
        chartCanvas.drawBitmap(plotSnapshot, plotMatrix, paint);
        // 绘图完成
        chartCanvas.restore();
        // 保存生成的图片
        postRenderChart();
    }

    /**
     * saveChartImage touches views and the activity, so it is posted to the main looper.
     */
    public final void postRenderChart() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(this::saveChartImage);
    }

    /**
     * Hands chartBitmap to the activity, sets the save format before starting the save task, and
     * leaves chart mode. Clearing the field marks the bitmap as handed over for renderChartBitmap.
     */
    private void saveChartImage() {
        if (chartBitmap == null) return;
        editActivity.changeMainBitmap(chartBitmap, true);
        chartBitmap = null;
        // 保存文件
        editActivity.setCompressFormat(saveFormat);
        editActivity.startSaveTask();
        editActivity.loadingDialog.dismiss();
        restoreEditorView();
    }

    /**
     * Reverses onImageReady: mode 0, black work area, plot hidden, flipper back, and the main
     * editor buttons and first page shown again.
     */
    public void restoreEditorView() {
        editActivity.mode = 0;
        editor.viewPager.setCurrentItem(0);
        editor.imageViewTouch.setVisibility(View.VISIBLE);
        editor.selectFromAlbum.setVisibility(View.VISIBLE);
        editor.moreOption.setVisibility(View.VISIBLE);
        editor.saveBtn.setVisibility(View.VISIBLE);
        editor.backBtn.setImageDrawable(ContextCompat.getDrawable(editActivity, R.drawable.ic_back_white));
        editor.xyPlot.setVisibility(View.GONE);
        editor.workArea.setBackgroundColor(Color.BLACK);//背景黑色
        editor.viewFlipper.showPrevious();
    }

    /**
     * Tracks the style dialog's seek bar: each move stores progress in seekValue and reapplies the
     * max and indicator label for the current mode, so a width radio switch takes effect from the
     * next drag.
     */
    public final class SeekChangeListener implements OnSeekChangeListener {

        @Override
        public void onSeeking(SeekParams seekParams) {
            seekValue = seekParams.progress;
            if (editMode == 0) {
                // 30 for line width and 80 for vertex width, the same limits showLineStyleDialog
                // sets.
                lineStyleBinding.lineStrokeSize.setMax(radioIndex == 0 ? 30 : 80);
                // IndicatorSeekBar replaces ${PROGRESS} with the current value in the indicator
                // text.
                lineStyleBinding.lineStrokeSize.setIndicatorTextFormat(getString(R.string.width) + ":${PROGRESS}");
            } else {
                lineStyleBinding.lineStrokeSize.setMax(360);
                lineStyleBinding.lineStrokeSize.setIndicatorTextFormat(getString(R.string.angle) + ":${PROGRESS}");
            }
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

        }
    }


}

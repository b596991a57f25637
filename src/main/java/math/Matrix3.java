/*
 * Keeps its own copy of nine floats: the constructor copies from the caller and getValues copies
 * out, so no array is shared with the instance.
 */
package math;

/**
 * A 3x3 matrix in row-major order, as android.graphics.Matrix.getValues gives it. inverse()
 * returns the inverse by the adjugate; a singular matrix gives the zero matrix.
 */
public class Matrix3 {
    private final float[] data;

    public Matrix3(float[] values) {
        data = new float[9];
        System.arraycopy(values, 0, data, 0, 9);
    }

    public float[] getValues() {
        float[] values = new float[9];
        System.arraycopy(data, 0, values, 0, 9);
        return values;
    }

    public Matrix3 inverse() {
        float a = data[0], b = data[1], c = data[2];
        float d = data[3], e = data[4], f = data[5];
        float g = data[6], h = data[7], i = data[8];
        // Determinant by cofactor expansion along the first row.
        float det = a * (e * i - f * h) - b * (d * i - f * g) + c * (d * h - e * g);
        float[] result = new float[9];
        // Only an exact zero counts as singular; a near-zero det gives very large entries.
        if (det == 0f) {
            return new Matrix3(result);
        }
        float inv = 1f / det;
        // Each entry is the adjugate (transposed cofactors) times 1/det; for diag(2,2,1) det is 4
        // and result[0] is (2*1-0)*0.25 = 0.5.
        result[0] = (e * i - f * h) * inv;
        result[1] = (c * h - b * i) * inv;
        result[2] = (b * f - c * e) * inv;
        result[3] = (f * g - d * i) * inv;
        result[4] = (a * i - c * g) * inv;
        result[5] = (c * d - a * f) * inv;
        result[6] = (d * h - e * g) * inv;
        result[7] = (b * g - a * h) * inv;
        result[8] = (a * e - b * d) * inv;
        return new Matrix3(result);
    }
}

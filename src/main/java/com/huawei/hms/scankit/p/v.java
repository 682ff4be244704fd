/*
 * Turns a square module matrix into a byte array. The constructor checks the side length, derives
 * c through z7.a, copies the modules into a_4 without the border around each region, and creates b
 * with a_4's size. b() then walks a_4 along diagonals from row 4, column 0, building each byte
 * from eight module reads. Four corner shapes replace the normal shape at fixed positions that
 * depend on the row and column counts. Every module read goes through a(row, column, numRows,
 * numColumns), which wraps out-of-range positions and passes them to b, and the walk skips
 * positions for which b.b(column, row) holds.
 */
package com.huawei.hms.scankit.p;

/**
 * Reads codewords from a module matrix whose data regions are framed by
 * one-module borders.
 */
final class v {
    /**
     * Supplies the region sizes used by a(s) and the expected byte count g() checked at the end of
     * b().
     */
    private final z7 c;
    /**
     * The matrix with borders removed; all module reads address this.
     */
    private final s a_4;
    /**
     * Same size as a_4; a(row, column, ...) passes each wrapped read position to its c method, and
     * the diagonal walk tests its b method before reading a normal shape.
     */
    private final s b;

    /**
     * The side must be even and within 8 to 144, so 10 passes while 9 or 146 throws a.a().
     */
    v(s matrix) throws a {
        int dimension = matrix.c();
        if (dimension < 8 || dimension > 144 || (dimension & 1) != 0) {
            throw a.a();
        }
        // c has to be set first, because a(matrix) reads its region sizes, and b is then sized
        // from a_4.
        this.c = b(matrix);
        this.a_4 = a(matrix);
        this.b = new s(this.a_4.e(), this.a_4.c());
    }

    private static z7 b(s matrix) throws a {
        return z7.a(matrix.c(), matrix.e());
    }

    /**
     * Corner shape used when numColumns is a multiple of 8. Each read ORs in one bit and shifts
     * left, so the first read ends in bit 7 and the last in bit 0. If only the first and last
     * reads are set, the result is 128 + 1 = 129.
     */
    private int c(int numRows, int numColumns) {
        int bit = 0;
        int lastRow = numRows - 1;
        int bits = (a(lastRow, 0, numRows, numColumns) ? 1 : 0) << 1;
        int lastColumn = numColumns - 1;
        bits = (a(lastRow, lastColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        int thirdLastColumn = numColumns - 3;
        bits = (a(0, thirdLastColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        int secondLastColumn = numColumns - 2;
        bits = (a(0, secondLastColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(0, lastColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(1, thirdLastColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(1, secondLastColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        if (a(1, lastColumn, numRows, numColumns)) {
            bit = 1;
        }
        return bit | bits;
    }

    /**
     * Corner shape used when numColumns & 7 equals 4: the three bottom modules of column 0, the
     * top two of the last two columns, then rows 1 to 3 of the last column.
     */
    private int d(int numRows, int numColumns) {
        int bit = 0;
        int bits = (a(numRows - 3, 0, numRows, numColumns) ? 1 : 0) << 1;
        bits = (a(numRows - 2, 0, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(numRows - 1, 0, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(0, numColumns - 2, numRows, numColumns) ? bits | 1 : bits) << 1;
        int lastColumn = numColumns - 1;
        bits = (a(0, lastColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(1, lastColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(2, lastColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        if (a(3, lastColumn, numRows, numColumns)) {
            bit = 1;
        }
        return bit | bits;
    }

    /**
     * Corner shape read when the walk reaches row numRows, column 0: the first three modules of
     * the last row, then the same five top-right modules as d.
     */
    private int a(int numRows, int numColumns) {
        int bit = 0;
        int lastRow = numRows - 1;
        int bits = (a(lastRow, 0, numRows, numColumns) ? 1 : 0) << 1;
        bits = (a(lastRow, 1, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(lastRow, 2, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(0, numColumns - 2, numRows, numColumns) ? bits | 1 : bits) << 1;
        int lastColumn = numColumns - 1;
        bits = (a(0, lastColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(1, lastColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(2, lastColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        if (a(3, lastColumn, numRows, numColumns)) {
            bit = 1;
        }
        return bit | bits;
    }

    /**
     * Normal shape anchored at (row, column): two modules from row-2, three from row-1 and three
     * from row, leaving out (row-2, column). (row, column) becomes bit 0. At the start position
     * (4, 0), columns -2 and -1 are wrapped by a(row, column, ...).
     */
    private int b(int row, int column, int numRows, int numColumns) {
        int bit = 0;
        int upperRow = row - 2;
        int leftColumn = column - 2;
        int bits = (a(upperRow, leftColumn, numRows, numColumns) ? 1 : 0) << 1;
        int middleColumn = column - 1;
        bits = (a(upperRow, middleColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        int middleRow = row - 1;
        bits = (a(middleRow, leftColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(middleRow, middleColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(middleRow, column, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(row, leftColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(row, middleColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        if (a(row, column, numRows, numColumns)) {
            bit = 1;
        }
        return bit | bits;
    }

    /**
     * Corner shape used when numColumns is not a multiple of 4: the three bottom modules of column
     * 0, the last four columns of row 0, then (1, last column).
     */
    private int b(int numRows, int numColumns) {
        int bit = 0;
        int bits = (a(numRows - 3, 0, numRows, numColumns) ? 1 : 0) << 1;
        bits = (a(numRows - 2, 0, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(numRows - 1, 0, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(0, numColumns - 4, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(0, numColumns - 3, numRows, numColumns) ? bits | 1 : bits) << 1;
        bits = (a(0, numColumns - 2, numRows, numColumns) ? bits | 1 : bits) << 1;
        int lastColumn = numColumns - 1;
        bits = (a(0, lastColumn, numRows, numColumns) ? bits | 1 : bits) << 1;
        if (a(1, lastColumn, numRows, numColumns)) {
            bit = 1;
        }
        return bit | bits;
    }

    z7 a() {
        return this.c;
    }

    /**
     * Walks one diagonal upward and the next one downward, reading every codeword
     * whose position has not been visited yet. Returns the next row, column and
     * result offset.
     */
    private int[] a(int row, int numRows, int column, int numColumns, byte[] result, int resultOffset) {
        do {
            // The bounds test matters because a diagonal can start below the last row after a
            // previous pass.
            if (row < numRows && column >= 0 && !this.b.b(column, row)) {
                result[resultOffset] = (byte) b(row, column, numRows, numColumns);
                resultOffset++;
            }
            row -= 2;
            column += 2;
        } while (row >= 0 && column < numColumns);
        // The upward pass overshoots by one step, so row+1 and column+3 move to the next diagonal,
        // which is read downward.
        row++;
        column += 3;
        do {
            if (row >= 0 && column < numColumns && !this.b.b(column, row)) {
                result[resultOffset] = (byte) b(row, column, numRows, numColumns);
                resultOffset++;
            }
            row += 2;
            column -= 2;
        } while (row < numRows && column >= 0);
        // With 8 rows, a downward pass that stops at row 9, column -1 returns row 12, column 0 as
        // the next start.
        return new int[]{row + 3, column + 1, resultOffset};
    }

    byte[] b() throws a {
        // resultOffset must land exactly on c.g() for the array to be returned.
        byte[] result = new byte[this.c.g()];
        int numRows = this.a_4.c();
        int numColumns = this.a_4.e();
        int corner4Read = 0;
        int column = 0;
        int corner1Read = 0;
        int row = 4;
        int corner2Read = 0;
        int resultOffset = 0;
        int corner3Read = 0;
        while (true) {
            // Each cornerNRead flag allows its corner shape to be read at most once.
            if (row != numRows || column != 0 || corner1Read != 0) {
                // Corner 2 triggers at (numRows-2, 0) when numColumns is not a multiple of 4.
                // Corner 4 tests the same position but needs numColumns & 7 == 4, which implies a
                // multiple of 4, so the two never both apply.
                if (row == numRows - 2 && column == 0 && (numColumns & 3) != 0 && corner2Read == 0) {
                    result[resultOffset] = (byte) b(numRows, numColumns);
                    // After a corner shape the position steps up and right by two, and the next
                    // iteration resumes the diagonal walk from there.
                    row -= 2;
                    column += 2;
                    resultOffset++;
                    corner2Read = 1;
                } else if (row == numRows + 4 && column == 2 && (numColumns & 7) == 0 && corner3Read == 0) {
                    result[resultOffset] = (byte) c(numRows, numColumns);
                    row -= 2;
                    column += 2;
                    resultOffset++;
                    corner3Read = 1;
                } else if (row == numRows - 2 && column == 0 && (numColumns & 7) == 4 && corner4Read == 0) {
                    result[resultOffset] = (byte) d(numRows, numColumns);
                    row -= 2;
                    column += 2;
                    resultOffset++;
                    corner4Read = 1;
                } else {
                    int[] position = a(row, numRows, column, numColumns, result, resultOffset);
                    row = position[0];
                    column = position[1];
                    resultOffset = position[2];
                }
            } else {
                result[resultOffset] = (byte) a(numRows, numColumns);
                row -= 2;
                column += 2;
                resultOffset++;
                corner1Read = 1;
            }
            // The walk ends only when both coordinates have passed the far edges; a row overshoot
            // alone can still be followed by more diagonals.
            if (row >= numRows && column >= numColumns) {
                break;
            }
        }
        if (resultOffset == this.c.g()) {
            return result;
        }
        throw a.a();
    }

    private boolean a(int row, int column, int numRows, int numColumns) {
        // positions outside the matrix wrap around to the opposite edge
        if (row < 0) {
            row += numRows;
            column += 4 - ((numRows + 4) & 7);
        }
        if (column < 0) {
            column += numColumns;
            row += 4 - ((numColumns + 4) & 7);
        }
        // The wrapped position, not the requested one, is what reaches this.b and a_4, so the
        // walk's test on this.b.b uses the same coordinates.
        this.b.c(column, row);
        return this.a_4.b(column, row);
    }

    private s a(s matrix) {
        int symbolRows = this.c.f();
        int symbolColumns = this.c.e();
        // Any matrix whose c() differs from c.f() is rejected with IllegalArgumentException.
        if (matrix.c() == symbolRows) {
            int regionRows = this.c.c();
            int regionColumns = this.c.b();
            int regionsDown = symbolRows / regionRows;
            int regionsAcross = symbolColumns / regionColumns;
            // Sized from whole regions only, so the border modules have no place in it.
            s dataMatrix = new s(regionsAcross * regionColumns, regionsDown * regionRows);
            for (int regionRow = 0; regionRow < regionsDown; regionRow++) {
                int rowOffset = regionRow * regionRows;
                for (int regionColumn = 0; regionColumn < regionsAcross; regionColumn++) {
                    int columnOffset = regionColumn * regionColumns;
                    for (int i = 0; i < regionRows; i++) {
                        // the extra 2 and the +1 skip the border modules around each region
                        int readRow = ((regionRows + 2) * regionRow) + 1 + i;
                        // With 8-row regions, region row 1 and i = 0 read matrix row 11 and write
                        // row 8.
                        int writeRow = rowOffset + i;
                        for (int j = 0; j < regionColumns; j++) {
                            // Column offsets work the same way; with 14-column regions, region
                            // column 1 and j = 0 read column 17 and write column 14.
                            if (matrix.b(((regionColumns + 2) * regionColumn) + 1 + j, readRow)) {
                                dataMatrix.c(columnOffset + j, writeRow);
                            }
                        }
                    }
                }
            }
            return dataMatrix;
        }
        throw new IllegalArgumentException("Dimension of bitMatrix must match the version size");
    }
}

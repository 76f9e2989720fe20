function yi = dalbeVio(x, y, xi)
% DALBEVIO interpolates the samples y taken at x at the points xi, linearly.
% An argument given as text, as from the command line, is read as numbers first.
if ischar(x), x = str2num(x); end
if ischar(y), y = str2num(y); end
if ischar(xi), xi = str2num(xi); end
yi = interp1(x, y, xi);
end

#!/bin/sh
# Stand-in for the home detach script: removes this home's entry from the central inventory the
# pointer file ($ORA_INVENTORY_POINTER, default /etc/oraInst.loc) names.
home=$(cd "$(dirname "$0")/../.." && pwd)
x=$(sed -n 's/^inventory_loc=//p' "${ORA_INVENTORY_POINTER:-/etc/oraInst.loc}")/ContentsXML/inventory.xml
echo "detachHome.sh $* for $home"
grep -vF "LOC=\"$home\"" "$x" > "$x.tmp" && mv "$x.tmp" "$x"
